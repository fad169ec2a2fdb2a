/*
 * Stores, for each task type, a suspending function that yields context actions for a run
 * configuration, along with a priority; taskType is indexed so entities can be found by task type.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.run.api.RunConfigEntity
import fleet.protocol.run.TaskType
import noria.model.Action

interface RunTaskContextActionsProviderEntity : LegacyEntity {
  @Indexed
  var taskType: TaskType
  var priority: Int
  var contextActionsProvider: suspend (RunConfigEntity) -> List<Action>
}
