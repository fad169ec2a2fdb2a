/*
 * Implements the gutter-actions provider entity by keeping each property as an attribute of the
 * given schema. Getters read through RTget and cast the result, and setters write through RTset.
 */
package fleet.frontend.run.api.view

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.run.api.RunConfigEntity
import fleet.protocol.run.TaskType

class RunTaskGutterActionsProviderEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: RunTaskGutterActionsProviderEntityGeneratedSchema,

) : BaseEntity(eid, RunTaskGutterActionsProviderEntity::class, initialized), RunTaskGutterActionsProviderEntity {

  /**
   * The stored value is read as Number and converted with toInt, so a numeric value of another
   * type, such as the Long 5, still comes back as the Int 5.
   */
  override var priority: Int
    get() { return (RTget(this, entitySchema.priorityAttr) as Number).toInt() }
    set(value) { RTset(this, entitySchema.priorityAttr, value) }

  override var runGutterElementsProvider: (RunConfigEntity) -> RunGutterElement
    get() { return RTget(this, entitySchema.runGutterElementsProviderAttr) as (RunConfigEntity) -> RunGutterElement }
    set(value) { RTset(this, entitySchema.runGutterElementsProviderAttr, value) }

  override var taskType: TaskType
    get() { return RTget(this, entitySchema.taskTypeAttr) as TaskType }
    set(value) { RTset(this, entitySchema.taskTypeAttr, value) }
}
