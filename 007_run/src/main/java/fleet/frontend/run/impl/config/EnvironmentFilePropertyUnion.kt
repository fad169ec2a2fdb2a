/*
 * Lets environmentFile be a String value, passing RunConfigurationEnvFileKind along with the type.
 */
package fleet.frontend.run.impl.config

import fleet.schema.common.UnionSchema

internal object EnvironmentFilePropertyUnion : (UnionSchema.Context) -> Unit {
  override fun invoke(ctx: UnionSchema.Context) {
    ctx.canBe(String::class, RunConfigurationEnvFileKind)
  }

}
