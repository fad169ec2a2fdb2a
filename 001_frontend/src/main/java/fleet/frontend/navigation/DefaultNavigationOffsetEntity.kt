/*
 * A database entity holding one mutable DefaultNavigationOffset strategy attribute.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.LegacyEntity

public interface DefaultNavigationOffsetEntity : LegacyEntity {
  public var offset: DefaultNavigationOffset
}
