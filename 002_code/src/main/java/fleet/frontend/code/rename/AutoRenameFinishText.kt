/*
 * Stores text content tied to a RenameNewSessionEntity, with the session reference marked
 * CascadeDeleteBy.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity

public interface AutoRenameFinishText : LegacyEntity {
  @CascadeDeleteBy
  public var session: RenameNewSessionEntity

  public var content: String
}
