/*
 * Associates a task type with the RunVisibilityModifier controlling its run tab and recents.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.protocol.run.TaskType

interface RunVisibilityModifierEntity : LegacyEntity {
  @Unique
  var taskType: TaskType
  var modifier: RunVisibilityModifier
}
