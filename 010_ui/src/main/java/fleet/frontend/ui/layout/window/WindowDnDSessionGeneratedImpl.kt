/*
 * Backs the WindowDnDSession properties with database storage. Each getter reads through RTget and
 * each setter writes through RTset. Both use the attribute ids held in the schema object passed at
 * construction, and reads are cast back to WindowEntity?.
 */
package fleet.frontend.ui.layout.window

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.frontend.layout.WindowEntity

internal class WindowDnDSessionGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: WindowDnDSessionGeneratedSchema
) : BaseEntity(eid, WindowDnDSession::class, initialized), WindowDnDSession {

  override var sourceWindow: WindowEntity?
    get() {
      return RTget(this, entitySchema.sourceWindowAttr) as WindowEntity?
    }
    set(`value`) {
      RTset(this, entitySchema.sourceWindowAttr, `value`)
    }

  override var window: WindowEntity?
    get() {
      return RTget(this, entitySchema.windowAttr) as WindowEntity?
    }
    set(`value`) {
      RTset(this, entitySchema.windowAttr, `value`)
    }
}
