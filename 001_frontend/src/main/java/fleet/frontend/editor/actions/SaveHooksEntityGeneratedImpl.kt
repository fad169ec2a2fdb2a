/*
 * Backs SaveHooksEntity with database attributes: each property reads or writes the attribute
 * whose id entitySchema holds, so the schema passed to the constructor decides where values are
 * stored.
 */
package fleet.frontend.editor.actions

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class SaveHooksEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: SaveHooksEntityGeneratedSchema
) : BaseEntity(eid, SaveHooksEntity::class, initialized),
    SaveHooksEntity {
  override var hook: SaveHook
    get() = RTget(entity = this, attributeId = entitySchema.hookAttr) as SaveHook
    set(value) {
      RTset(entity = this, attributeId = entitySchema.hookAttr, value123 = value)
    }

  /**
   * The value is read as any Number and narrowed with toInt, so a stored Long and a stored Int
   * both read back as Int.
   */
  override var priority: Int
    get() = (RTget(entity = this, attributeId = entitySchema.priorityAttr) as Number).toInt()
    set(value) {
      RTset(entity = this, attributeId = entitySchema.priorityAttr, value123 = value)
    }
}
