/*
 * Entity linking a task type to a frontend preprocessor and its priority.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.protocol.run.TaskType

interface RunFrontendPreprocessorEntity : LegacyEntity {
  @Indexed
  var taskType: TaskType
  var priority: Int
  var preprocessor: RunTaskFrontendPreprocessor
}
