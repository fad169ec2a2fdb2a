/*
 * Builds the database schema for LocalFormattingEntity and returns the factory that creates its
 * entity objects. It registers both supertypes, binds each property to its attribute when one is
 * already found, declares both attributes under qualified names, and then looks up their ids for
 * LocalFormattingEntityGeneratedSchema.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object LocalFormattingEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(LocalFormattingEntity::class)
    // A null lookup only skips this binding; the declaration below still runs.
    RTfindAttribute(LocalFormattingEntity::languageId)?.also { attrId ->
      RTaddPropertyToAttribute(attrId, LocalFormattingEntity::languageId)
    }
    RTfindAttribute(LocalFormattingEntity::formatter)?.also { attrId ->
      RTaddPropertyToAttribute(attrId, LocalFormattingEntity::formatter)
    }
    RTdeclareAttribute(LocalFormattingEntity::formatter, "fleet.frontend.lang.LocalFormattingEntity/formatter",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // These flags differ from formatter's only in the fourth argument, and languageId is the
    // property marked @Unique.
    RTdeclareAttribute(LocalFormattingEntity::languageId, "fleet.frontend.lang.LocalFormattingEntity/languageId",
                       RTSchemaConstructor(false, false, false, true, false, false, true, false))
    // The ids go formatter first to match the constructor; both are Long, so swapping them would
    // still compile. The !! throws if an attribute cannot be found.
    return LocalFormattingEntityGeneratedSchema(RTfindAttribute(LocalFormattingEntity::formatter)!!.toLong(),
                                                RTfindAttribute(LocalFormattingEntity::languageId)!!.toLong())
  }
}
