/*
 * A database entity that maps a task type, indexed, to a function building gutter elements for a
 * run configuration, plus an integer priority.
 */
package fleet.frontend.run.api.view

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.run.api.RunConfigEntity
import fleet.protocol.run.TaskType

interface RunTaskGutterActionsProviderEntity : LegacyEntity {
  @Indexed
  var taskType: TaskType
  var runGutterElementsProvider: (RunConfigEntity) -> RunGutterElement
  var priority: Int
}
