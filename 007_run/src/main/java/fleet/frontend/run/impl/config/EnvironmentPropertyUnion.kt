/*
 * Lets environment be an object whose properties follow EnvironmentObjectSchema.
 */
package fleet.frontend.run.impl.config

import fleet.schema.common.UnionSchema

internal object EnvironmentPropertyUnion : (UnionSchema.Context) -> Unit {
  override fun invoke(ctx: UnionSchema.Context) {
    ctx.canBeObject(with = EnvironmentObjectSchema)
  }

}
