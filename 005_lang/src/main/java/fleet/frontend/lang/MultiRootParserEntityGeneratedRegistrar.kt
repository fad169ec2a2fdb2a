/*
 * Builds the database schema for MultiRootParserEntity and returns its entity factory. It
 * registers the supertypes, binds each property to an attribute that is already found, declares
 * both attributes under qualified names, and then passes their ids to
 * MultiRootParserEntityGeneratedSchema.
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

object MultiRootParserEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(MultiRootParserEntity::class)
    // When the lookup returns null, the binding is skipped and the declaration below still runs.
    RTfindAttribute(MultiRootParserEntity::languageId)?.also { attrId ->
      RTaddPropertyToAttribute(attrId, MultiRootParserEntity::languageId)
    }
    RTfindAttribute(MultiRootParserEntity::parser)?.also { attrId ->
      RTaddPropertyToAttribute(attrId, MultiRootParserEntity::parser)
    }
    // The fourth flag is set only for languageId, which is the property marked @Unique.
    RTdeclareAttribute(MultiRootParserEntity::languageId, "fleet.frontend.lang.MultiRootParserEntity/languageId",
                       RTSchemaConstructor(false, false, false, true, false, false, true, false))
    RTdeclareAttribute(MultiRootParserEntity::parser, "fleet.frontend.lang.MultiRootParserEntity/parser",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The ids go languageId first to match the constructor. Both are Long, so a swapped order
    // would compile unnoticed, and the !! throws if an attribute is missing.
    return MultiRootParserEntityGeneratedSchema(RTfindAttribute(MultiRootParserEntity::languageId)!!.toLong(),
                                                RTfindAttribute(MultiRootParserEntity::parser)!!.toLong())
  }
}
