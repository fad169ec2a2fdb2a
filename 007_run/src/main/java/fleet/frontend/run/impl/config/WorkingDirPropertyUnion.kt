/*
 * Lets workingDir be a String value, passing RunConfigurationWorkingDirKind and taking its default
 * from WorkingDirValueSchema.
 */
package fleet.frontend.run.impl.config

import fleet.schema.common.UnionSchema

internal object WorkingDirPropertyUnion : (UnionSchema.Context) -> Unit {
  override fun invoke(ctx: UnionSchema.Context) {
    ctx.canBe(String::class, RunConfigurationWorkingDirKind, WorkingDirValueSchema)
  }


}
