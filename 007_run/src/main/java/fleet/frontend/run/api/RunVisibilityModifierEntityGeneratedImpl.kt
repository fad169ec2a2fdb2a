/*
 * Implements RunVisibilityModifierEntity by routing both properties through RTget and RTset. Each
 * call uses an attribute id from the schema object passed in at construction, so instances built
 * with the same schema share its ids.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.protocol.run.TaskType

class RunVisibilityModifierEntityGeneratedImpl(
  eid: Int, initialized: Boolean, val entitySchema: RunVisibilityModifierEntityGeneratedSchema,
) : BaseEntity(eid, RunVisibilityModifierEntity::class, initialized), RunVisibilityModifierEntity {
  /**
   * Reads and writes go through modifierAttr, which the registrar looked up when it built the
   * schema.
   */
  override var modifier: RunVisibilityModifier
    get() = RTget<RunVisibilityModifier>(this, entitySchema.modifierAttr)
    set(value) = RTset<RunVisibilityModifier>(this, entitySchema.modifierAttr, value)

  override var taskType: TaskType
    get() = RTget<TaskType>(this, entitySchema.taskTypeAttr)
    set(value) = RTset<TaskType>(this, entitySchema.taskTypeAttr, value)
}
