/*
 * Describes a dependsOn array that defaults to an empty list. Every item is a String value paired
 * with RunConfigurationDependsOnKind.
 */
package fleet.frontend.run.impl.config

import fleet.schema.common.ArraySchema
import fleet.schema.common.Schema
import fleet.schema.common.ValueSchema

internal object DependsOnItemSchema : (ArraySchema.Context) -> Schema {
  override fun invoke(ctx: ArraySchema.Context): Schema {
    ctx.setDefaultValue(emptyList())
    return ValueSchema(String::class, RunConfigurationDependsOnKind)
  }
}
