/*
 * Adds a fallback branch to a union schema: an object distinguished by its "type" key, whose
 * "name" property may be a String.
 */
package fleet.frontend.run.impl.config

import fleet.schema.common.UnionSchema

object FallbackRunConfigSchemaDefinition : (UnionSchema.Context) -> Unit {
  override fun invoke(ctx: UnionSchema.Context) {
    ctx.canBeTypedObject("type") {
      prebuild = {
        property("name") {
          canBe(String::class)
        }
      }
    }
  }
}
