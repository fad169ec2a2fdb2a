/*
 * Gives a stored window position typed properties: each getter reads its attribute by the id from
 * entitySchema and casts it, and each setter writes under the same id.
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

class WindowPositionGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: WindowPositionGeneratedSchema) :
  BaseEntity(eid, WindowPosition::class, initialized), WindowPosition {
  /**
   * window, size and the two flags are cast to non-null types, so reading one that was never set
   * throws; only screenRelativePosition and screenId may be null.
   */
  override var window: WindowEntity
    get() = RTget(this, entitySchema.windowAttr) as WindowEntity
    set(value) {
      RTset(this, entitySchema.windowAttr, value)
    }
  override var screenRelativePosition: Point?
    get() = RTget(this, entitySchema.screenRelativePositionAttr) as Point?
    set(value) {
      RTset(this, entitySchema.screenRelativePositionAttr, value)
    }
  override var screenId: String?
    get() = RTget(this, entitySchema.screenIdAttr) as String?
    set(value) {
      RTset(this, entitySchema.screenIdAttr, value)
    }
  override var size: Size
    get() = RTget(this, entitySchema.sizeAttr) as Size
    set(value) {
      RTset(this, entitySchema.sizeAttr, value)
    }
  override var maximized: Boolean
    get() = RTget(this, entitySchema.maximizedAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.maximizedAttr, value)
    }
  /**
   * maximized and fullScreen are separate attributes, so setting one leaves the other as it was.
   */
  override var fullScreen: Boolean
    get() = RTget(this, entitySchema.fullScreenAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.fullScreenAttr, value)
    }
}
