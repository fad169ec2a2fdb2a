/*
 * Backs each property of RunFrontendPreprocessorEntity with a database attribute taken from the
 * supplied schema. Getters read through RTget and cast to the declared type, and setters write
 * through RTset. The entity id and the initialized flag are passed on to BaseEntity along with the
 * entity interface class.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.protocol.run.TaskType

class RunFrontendPreprocessorEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: RunFrontendPreprocessorEntityGeneratedSchema
)
  : BaseEntity(eid, RunFrontendPreprocessorEntity::class, initialized), RunFrontendPreprocessorEntity {

  override var preprocessor: RunTaskFrontendPreprocessor
    get() = RTget(this, entitySchema.preprocessorAttr) as RunTaskFrontendPreprocessor
    set(RunTaskFrontendPreprocessor_) {
      RTset(this, entitySchema.preprocessorAttr, RunTaskFrontendPreprocessor_)
    }

  override var priority: Int
    get() = RTget(this, entitySchema.priorityAttr) as Int
    set(Int_) {
      RTset(this, entitySchema.priorityAttr, Int_)
    }

  override var taskType: TaskType
    get() = RTget(this, entitySchema.taskTypeAttr) as TaskType
    set(TaskType_) {
      RTset(this, entitySchema.taskTypeAttr, TaskType_)
    }
}
