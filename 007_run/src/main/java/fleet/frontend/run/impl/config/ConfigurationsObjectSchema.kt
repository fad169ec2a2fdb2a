/*
 * Describes the top-level object. It has a name property built from ConfigurationNameProperty and
 * a configurations property, whose array items are checked against the given task pairs through
 * TasksPropertyUnion.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.ConfigurationType
import fleet.schema.common.ObjectSchema

internal class ConfigurationsObjectSchema(val tasks: List<Pair<String, ConfigurationType>>) : (ObjectSchema.Context) -> Unit {
  override fun invoke(ctx: ObjectSchema.Context) {
    ctx.apply {
      property("name", true, ConfigurationNameProperty)
      property("configurations", with = TasksPropertyUnion(tasks))
    }
  }

}
