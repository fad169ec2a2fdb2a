/*
 * Gives a window header entity typed properties over the database: each getter reads its attribute
 * by the id held in entitySchema and casts the result, and each setter writes the value back under
 * that id, so the schema passed in must be the one its registrar built.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupOne
import fleet.dock.connectors.Skeleton
import noria.windowManagement.api.Point
import noria.windowManagement.api.Size
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.lookup

class WindowHeaderEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: WindowHeaderEntityGeneratedSchema) :
  BaseEntity(eid, WindowHeaderEntity::class, initialized), WindowHeaderEntity {
  override var parent: LayoutEntity?
    get() = RTget(this, entitySchema.parentAttr) as LayoutEntity?
    set(value) {
      RTset(this, entitySchema.parentAttr, value)
    }
  override var focusCounter: Pair<EID, Long>?
    get() = RTget(this, entitySchema.focusCounterAttr) as Pair<EID, Long>?
    set(value) {
      RTset(this, entitySchema.focusCounterAttr, value)
    }
  override var useCounter: Pair<EID, Long>?
    get() = RTget(this, entitySchema.useCounterAttr) as Pair<EID, Long>?
    set(value) {
      RTset(this, entitySchema.useCounterAttr, value)
    }
  /**
   * This getter casts to a non-null type, so reading it while the attribute is unset throws
   * instead of returning null.
   */
  override var activePopup: MainToolbarPopup
    get() = RTget(this, entitySchema.activePopupAttr) as MainToolbarPopup
    set(value) {
      RTset(this, entitySchema.activePopupAttr, value)
    }
}
