/*
 * Fills the case for one configuration type by running that type's own defineSchema extension on
 * the object context.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.ConfigurationType
import fleet.schema.common.ObjectSchema

internal class ConfigurationCaseSchema(val type: ConfigurationType) : (ObjectSchema.Context) -> Unit {

  override fun invoke(ctx: ObjectSchema.Context) {
    with(type) { ctx.defineSchema() }
  }

}
