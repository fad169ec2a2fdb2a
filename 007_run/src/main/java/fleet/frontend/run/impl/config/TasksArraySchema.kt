/*
 * Makes each item of the configurations array a typed object keyed by its "type" field. Its cases
 * come from TypedObjectSchemaBody and the task pairs.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.ConfigurationType
import fleet.schema.common.ArraySchema
import fleet.schema.common.Schema
import fleet.schema.common.TypedObjectSchema

internal class TasksArraySchema(val tasks: List<Pair<String, ConfigurationType>>) : (ArraySchema.Context) -> Schema {
  override fun invoke(ctx: ArraySchema.Context): Schema {
    return TypedObjectSchema("type", TypedObjectSchemaBody(tasks))
  }

}
