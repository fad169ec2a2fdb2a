/*
 * Declares an entity holding a ship id and nullable, untyped ship parameters.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.dock.api.ShipId

public interface FrontendEntity : LegacyEntity {
  public var shipId: ShipId

  public var shipParams: Any?
}
