/*
 * Stores the scratch tab's parent, focus counter and use counter in database attributes whose ids
 * come from the schema object; each property reads and writes through RTget and RTset.
 */
package fleet.frontend.editor.scratch

import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.frontend.layout.LayoutEntity

/** GENERATED */
@Suppress("UNCHECKED_CAST")
class ScratchTabEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: ScratchTabEntityGeneratedSchema) :
  BaseEntity(eid, ScratchTabEntity::class, initialized), ScratchTabEntity {
  override var parent: LayoutEntity?
    get() = RTget(this, entitySchema.parentAttr) as LayoutEntity?
    set(value) {
      RTset(this, entitySchema.parentAttr, value)
    }
  /**
   * The cast is unchecked: only Pair is checked at runtime, so a wrong element type surfaces only
   * where the EID or Long is used.
   */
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
}
