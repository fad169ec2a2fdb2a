/*
 * A database entity that exposes one list of task types, serialized with a list serializer built
 * on TaskType's serializer.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType

import fleet.protocol.run.TaskType

import kotlinx.serialization.builtins.ListSerializer

internal data class ReportedTaskTypesEntity(override val eid: Int) : Entity {
  val taskTypes: List<TaskType> by ReportedTaskTypesEntity.taskTypesAttr

  companion object : EntityType<ReportedTaskTypesEntity>(ReportedTaskTypesEntity::class, ::ReportedTaskTypesEntity) {
    /**
     * Declared as required, so an entity of this type must carry the list.
     */
    val taskTypesAttr: Required<List<TaskType>> = requiredValue("taskTypes", ListSerializer(TaskType.serializer()))
  }
}
