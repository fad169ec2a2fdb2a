/*
 * Entity class backing RunTaskUiElementsProviderEntity; each property delegates to RTget or RTset
 * with an attribute id from the schema object given at construction.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.run.api.RunConfigEntity
import fleet.protocol.run.TaskType
import noria.NoriaContext

class RunTaskUiElementsProviderEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: RunTaskUiElementsProviderEntityGeneratedSchema) : BaseEntity(eid, RunTaskUiElementsProviderEntity::class, initialized), RunTaskUiElementsProviderEntity {

  /**
   * The value read is cast to Int, so a stored value of any other type fails here at runtime.
   */
  override var priority: Int
    get() = RTget(this, entitySchema.priorityAttr) as Int
    set(value) = RTset(this, entitySchema.priorityAttr, value)

  override var taskType: TaskType
    get() = RTget(this, entitySchema.taskTypeAttr) as TaskType
    set(value) = RTset(this, entitySchema.taskTypeAttr, value)

  /**
   * Only the function's arity is checked by this cast; its receiver and parameter types are
   * erased.
   */
  override var uiElementsProvider: NoriaContext.(RunConfigEntity) -> Unit
    get() = RTget(this, entitySchema.uiElementsProviderAttr) as NoriaContext.(RunConfigEntity) -> Unit
    set(value) = RTset(this, entitySchema.uiElementsProviderAttr, value)

}
