/*
 * Entity class backing RunTaskEntity: each property reads or writes its attribute through RTget or
 * RTset, using the attribute ids held by the schema object passed in at construction.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.protocol.run.TaskType

class RunTaskEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: RunTaskEntityGeneratedSchema) : BaseEntity(eid, RunTaskEntity::class, initialized), RunTaskEntity {

  /**
   * The stored value is cast to Lazy<RunTaskData>, and only the Lazy part is checked at runtime.
   */
  override var runTaskData: Lazy<RunTaskData>
    get() = RTget(this, entitySchema.runTaskDataAttr) as Lazy<RunTaskData>
    set(value) = RTset(this, entitySchema.runTaskDataAttr, value)

  override var taskType: TaskType
    get() = RTget(this, entitySchema.taskTypeAttr) as TaskType
    set(value) = RTset(this, entitySchema.taskTypeAttr, value)

}
