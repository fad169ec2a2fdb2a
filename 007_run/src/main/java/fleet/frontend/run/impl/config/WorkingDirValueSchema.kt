/*
 * Sets the default of the workingDir String value that WorkingDirPropertyUnion allows.
 */
package fleet.frontend.run.impl.config

import fleet.schema.common.ValueSchema

internal object WorkingDirValueSchema : (ValueSchema.Context<String>) -> Unit {
  override fun invoke(ctx: ValueSchema.Context<String>) {
    ctx.setDefaultValue("")
  }

}
