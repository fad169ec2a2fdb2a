/*
 * Lets configurations be an array whose items follow a TasksArraySchema built from the same task
 * pairs.
 */
package fleet.frontend.run.impl.config

import fleet.frontend.run.api.ConfigurationType
import fleet.schema.common.UnionSchema

internal class TasksPropertyUnion(val tasks: List<Pair<String, ConfigurationType>>) : (UnionSchema.Context) -> Unit {
  override fun invoke(ctx: UnionSchema.Context) {
    ctx.canBeArrayOf(TasksArraySchema(tasks))
  }
}
