/*
 * Lets the allowParallelRun property be a Boolean value whose default comes from
 * AllowParallelRunValueSchema.
 */
package fleet.frontend.run.impl.config

import fleet.schema.common.UnionSchema

internal object AllowParallelRunPropertyUnion : (UnionSchema.Context) -> Unit {

  override fun invoke(ctx: UnionSchema.Context) {
    ctx.canBe(Boolean::class, with = AllowParallelRunValueSchema)
  }

}
