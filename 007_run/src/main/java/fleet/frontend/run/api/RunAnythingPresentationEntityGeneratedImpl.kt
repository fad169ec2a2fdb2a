/*
 * Concrete entity whose properties read and write database attributes through RTget and RTset,
 * using attribute ids from the schema passed in at construction. Each getter casts the stored
 * value to the property's type.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.protocol.run.TaskType

internal class RunAnythingPresentationEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  entitySchema: RunAnythingPresentationEntityGeneratedSchema,
) : BaseEntity(eid, RunAnythingPresentationEntity::class, initialized), RunAnythingPresentationEntity {

  override var presentation: RunAnythingPresentation
    get() = RTget(entitySchema.presentationAttr) as RunAnythingPresentation
    set(presentation) {
      this.RTset(entitySchema.presentationAttr, presentation)
    }

  override var taskType: TaskType
    get() = RTget(entitySchema.taskTypeAttr) as TaskType
    set(type) {
      this.RTset(entitySchema.taskTypeAttr, type)
    }

  /**
   * Holds the attribute ids used by both accessors, and only this class can replace it.
   */
  var entitySchema: RunAnythingPresentationEntityGeneratedSchema = entitySchema
    private set
}
