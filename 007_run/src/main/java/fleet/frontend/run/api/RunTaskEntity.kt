/*
 * Database entity linking a unique, indexed task type to its lazily built RunTaskData.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.protocol.run.TaskType

interface RunTaskEntity: LegacyEntity {
  @Unique
  @Indexed
  var taskType: TaskType
  var runTaskData: Lazy<RunTaskData>
}
