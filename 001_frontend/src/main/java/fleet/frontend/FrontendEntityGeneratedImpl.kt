/*
 * Implements FrontendEntity by storing each property in the database. Getters read through RTget
 * using the attribute id kept in entitySchema and cast the result, and setters write through
 * RTset.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.dock.api.ShipId

internal class FrontendEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: FrontendEntityGeneratedSchema,
) : BaseEntity(eid, FrontendEntity::class, initialized), FrontendEntity {
  override var shipId: ShipId
    get() {
      // The cast throws if the stored value is null or is not a ShipId.
      return RTget(this, entitySchema.shipIdAttr) as ShipId
    }
    set(v) {
      RTset(this, entitySchema.shipIdAttr, v)
    }

  override var shipParams: Any?
    get() {
      return RTget(this, entitySchema.shipParamsAttr) as Any?
    }
    set(v) {
      RTset(this, entitySchema.shipParamsAttr, v)
    }
}
