/*
 * Backs each property of RunTaskContextActionsProviderEntity with a database attribute, reading
 * through RTget and writing through RTset with the ids held by entitySchema.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.run.api.RunConfigEntity
import fleet.protocol.run.TaskType
import noria.model.Action

class RunTaskContextActionsProviderEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: RunTaskContextActionsProviderEntityGeneratedSchema
) : BaseEntity(eid, RunTaskContextActionsProviderEntity::class, initialized), RunTaskContextActionsProviderEntity {
  /**
   * The cast throws ClassCastException if the stored value is not a TaskType; priority below does
   * the same for Int.
   */
  override var taskType: TaskType
    get() = RTget(entitySchema.taskTypeAttr) as TaskType
    set(value) {
      RTset(entitySchema.taskTypeAttr, value)
    }

  override var priority: Int
    get() = RTget(entitySchema.priorityAttr) as Int
    set(value) {
      RTset(entitySchema.priorityAttr, value)
    }

  /**
   * Only the function class can be checked at runtime, so a stored function with another signature
   * passes this cast and fails only when it is called.
   */
  @Suppress("UNCHECKED_CAST")
  override var contextActionsProvider: suspend (RunConfigEntity) -> List<Action>
    get() = RTget(entitySchema.contextActionsProviderAttr) as suspend (RunConfigEntity) -> List<Action>
    set(value) {
      RTset(entitySchema.contextActionsProviderAttr, value)
    }
}
