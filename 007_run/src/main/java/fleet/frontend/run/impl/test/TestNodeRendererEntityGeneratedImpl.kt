/*
 * Backs both entity properties with database attributes whose ids come from the schema object
 * passed in. Getters read through RTget and setters write through RTset.
 */
package fleet.frontend.run.impl.test

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.protocol.run.TaskType

class TestNodeRendererEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: TestNodeRendererEntityGeneratedSchema,
) : BaseEntity(eid, TestNodeRendererEntity::class, initialized), TestNodeRendererEntity {
  override var renderer: TestNodeRenderer
    get() {
      // The value read is cast to the declared type, so a value of any other type throws
      // ClassCastException.
      return RTget(this, entitySchema.rendererAttr) as TestNodeRenderer
    }
    set(renderer) {
      RTset(this, entitySchema.rendererAttr, renderer)
    }

  override var taskType: TaskType
    get() {
      return RTget(this, entitySchema.taskTypeAttr) as TaskType
    }
    set(taskType) {
      RTset(this, entitySchema.taskTypeAttr, taskType)
    }
}
