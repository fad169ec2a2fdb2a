/*
 * Lets dependsOn be an array whose items follow DependsOnItemSchema.
 */
package fleet.frontend.run.impl.config

import fleet.schema.common.UnionSchema

internal object DependsOnPropertyUnion: (UnionSchema.Context) -> Unit {
  override fun invoke(ctx: UnionSchema.Context) {
    ctx.canBeArrayOf(DependsOnItemSchema)
  }
}
