/*
 * Entity attaching a Noria UI-building callback for a RunConfigEntity to an indexed task type,
 * with a priority.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.run.api.RunConfigEntity
import fleet.protocol.run.TaskType
import noria.NoriaContext

interface RunTaskUiElementsProviderEntity: LegacyEntity {
  @Indexed
  var taskType: TaskType
  var priority: Int
  var uiElementsProvider: NoriaContext.(RunConfigEntity) -> Unit
}
