/*
 * Database entity tying a task type to its presentation, with taskType marked unique so each type
 * keys one entity.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.protocol.run.TaskType

interface RunAnythingPresentationEntity : LegacyEntity {
  @Unique
  var taskType: TaskType

  var presentation: RunAnythingPresentation
}
