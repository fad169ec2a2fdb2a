package fleet.frontend.navigation

import com.jetbrains.rhizomedb.LegacyEntity

/**
 * Holds the DefaultFolds that offsetOrNull delegates to.
 */
public interface DefaultFoldsEntity : LegacyEntity {
  public var folds: DefaultFolds
}
