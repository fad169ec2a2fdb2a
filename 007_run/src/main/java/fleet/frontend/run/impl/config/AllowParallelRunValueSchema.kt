/*
 * Sets false as the default for the Boolean value that AllowParallelRunPropertyUnion allows.
 */
package fleet.frontend.run.impl.config

import fleet.schema.common.ValueSchema

internal object AllowParallelRunValueSchema : (ValueSchema.Context<Boolean>) -> Unit {
  override fun invoke(ctx: ValueSchema.Context<Boolean>) {
    ctx.setDefaultValue(false)
  }
}
