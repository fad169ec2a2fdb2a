/*
 * Fills the typed item schema. It tags the schema with RunConfigurationKind, runs
 * RunConfigObjectSchema as the prebuild for the shared properties, and adds one case for each task
 * pair.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.ConfigurationType
import fleet.schema.common.SchemaDataKindMetaKey
import fleet.schema.common.TypedObjectSchema

internal class TypedObjectSchemaBody(val tasks: List<Pair<String, ConfigurationType>>) : (TypedObjectSchema.Context) -> Unit {
  override fun invoke(ctx: TypedObjectSchema.Context) {
    ctx.apply {
      meta[SchemaDataKindMetaKey] = RunConfigurationKind
      prebuild = RunConfigObjectSchema

      tasks.forEach { (value, type) -> case(value, ConfigurationCaseSchema(type)) }
    }
  }
}
