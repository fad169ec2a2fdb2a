/*
 * Stores, for each task type, the renderer that draws its test tree nodes.
 */
package fleet.frontend.run.impl.test

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import fleet.protocol.run.TaskType

interface TestNodeRendererEntity : LegacyEntity {
  @Unique
  var taskType: TaskType
  var renderer: TestNodeRenderer
}
