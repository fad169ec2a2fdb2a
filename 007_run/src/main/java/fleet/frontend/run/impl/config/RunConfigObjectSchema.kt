/*
 * Lists the properties shared by every run configuration, since TypedObjectSchemaBody sets this as
 * its prebuild. Only name is not marked notRequired. The optional environment, dependsOn,
 * workingDir, allowParallelRun and environmentFile properties each hand their allowed shapes to a
 * union schema.
 */
package fleet.frontend.run.impl.config

import fleet.schema.common.ObjectSchema

internal object RunConfigObjectSchema: (ObjectSchema.Context) -> Unit {
  override fun invoke(ctx: ObjectSchema.Context) {
    ctx.apply {
      property("name", with = NameValueSchema)

      property("environment", notRequired = true, with = EnvironmentPropertyUnion)

      property("dependsOn", notRequired = true, with = DependsOnPropertyUnion)

      property("workingDir", notRequired = true, with = WorkingDirPropertyUnion)

      property("allowParallelRun", notRequired = true, with = AllowParallelRunPropertyUnion)

      property("environmentFile", notRequired = true, with = EnvironmentFilePropertyUnion)
    }
  }
}
