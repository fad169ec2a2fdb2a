/*
 * Builds configuration types from task classes, and decides whether a task type is configurable by
 * whether a run-task entity exists for it.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.lookupOne

import fleet.protocol.run.RunTask
import fleet.protocol.run.Task
import fleet.protocol.run.TaskType

import fleet.schema.common.ObjectSchema
import fleet.schema.common.schemaByClass

inline fun <reified T : Task> defineSchemaByClass(noinline nameSuggester: () -> String? = { null }): ConfigurationType =
  object : ConfigurationType {
    // Copies each property of T's class schema with its name, optionality and schema; if that
    // schema is not an ObjectSchema, no properties are defined.
    override fun ObjectSchema.Context.defineSchema() {
      (schemaByClass<T>() as? ObjectSchema)
        ?.properties
        ?.forEach {
          property(it.key, it.optional, it.schema)
        }
    }

    // With the default suggester this returns null.
    override fun suggestName(): String? = nameSuggester()
  }

fun RunTask.isConfigurable(): Boolean {
  return type.isConfigurationType()
}

fun TaskType.isConfigurationType(): Boolean {
  return lookupOne(RunTaskEntity::taskType, this) != null
}
