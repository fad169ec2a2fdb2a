/*
 * Stores one RunOutputModifier per TaskType; taskType is marked @Unique across these entities.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.protocol.run.TaskType

interface RunOutputModifierEntity : LegacyEntity {
  @Unique
  var taskType: TaskType

  var modifier: RunOutputModifier
}
