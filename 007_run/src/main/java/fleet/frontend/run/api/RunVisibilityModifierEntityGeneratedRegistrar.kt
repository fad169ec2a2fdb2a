/*
 * Registers the RunVisibilityModifierEntity schema with a SchemaBuilder and returns a factory that
 * holds the attribute ids. Superclasses are declared first. Next, any attributes already found get
 * their properties attached. Then both attributes are declared, and finally their ids are looked
 * up again to build the schema object.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object RunVisibilityModifierEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(RunVisibilityModifierEntity::class)
    // When an attribute is already found, its property is linked to it; when the lookup gives
    // null, this step is skipped.
    RTfindAttribute(RunVisibilityModifierEntity::taskType)?.also { RTaddPropertyToAttribute(it, RunVisibilityModifierEntity::taskType) }
    RTfindAttribute(RunVisibilityModifierEntity::modifier)?.also { RTaddPropertyToAttribute(it, RunVisibilityModifierEntity::modifier) }
    RTdeclareAttribute(
      RunVisibilityModifierEntity::modifier, "fleet.frontend.run.api.RunVisibilityModifierEntity/modifier",
      RTSchemaConstructor(
        mandatory = false, indexing = false, unique = false, hasDefault = false,
        installerRegistry = false, reference = false, affectsUI = true, sync = false
      )
    )
    // Unlike modifier, taskType is declared with hasDefault = true. Neither attribute is
    // mandatory, indexed, unique or synced.
    RTdeclareAttribute(
      RunVisibilityModifierEntity::taskType, "fleet.frontend.run.api.RunVisibilityModifierEntity/taskType",
      RTSchemaConstructor(
        mandatory = false, indexing = false, unique = false, hasDefault = true,
        installerRegistry = false, reference = false, affectsUI = true, sync = false
      )
    )
    // The !! makes this step throw if either lookup is still null after the declarations above.
    // Both ids are widened to Long for the schema.
    return RunVisibilityModifierEntityGeneratedSchema(
      RTfindAttribute(RunVisibilityModifierEntity::modifier)!!.toLong(),
      RTfindAttribute(RunVisibilityModifierEntity::taskType)!!.toLong(),
    )
  }
}
