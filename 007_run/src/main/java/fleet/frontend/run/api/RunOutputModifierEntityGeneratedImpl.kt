/*
 * Backs RunOutputModifierEntity with database storage: each property reads or writes its own
 * attribute through RTget and RTset, using the attribute ids held by the schema object passed in.
 * Both getters cast to a non-null type, so reading an attribute that holds null throws instead of
 * returning null.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.protocol.run.TaskType

class RunOutputModifierEntityGeneratedImpl(eid: Int,
                                           initialized: Boolean,
                                           val entitySchema: RunOutputModifierEntityGeneratedSchema) : BaseEntity(eid,
                                                                                                                 RunOutputModifierEntity::class,
                                                                                                                 initialized), RunOutputModifierEntity {
  override var modifier: RunOutputModifier
    get() = (RTget(this, entitySchema.modifierAttr) as RunOutputModifier)
    set(value) {
      RTset(this, entitySchema.modifierAttr, value)
    }

  override var taskType: TaskType
    get() = (RTget(this, entitySchema.taskTypeAttr) as TaskType)
    set(value) {
      RTset(this, entitySchema.taskTypeAttr, value)
    }

}
