/*
 * Builds the schema for ContextCommenterEntity in the same order as
 * CodeFragmentParserEntityGeneratedRegistrar: superclasses first, then binding properties to
 * attributes that already exist, then declaring contextCommenter and languageId, and last
 * returning a ContextCommenterEntityGeneratedSchema with both attribute ids.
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

object ContextCommenterEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(ContextCommenterEntity::class)
    // A null lookup means no attribute exists yet for the property, so nothing is bound.
    RTfindAttribute(
      ContextCommenterEntity::languageId
    )?.also {
      RTaddPropertyToAttribute(
        it,
        ContextCommenterEntity::languageId
      )
    }
    RTfindAttribute(
      ContextCommenterEntity::contextCommenter
    )?.also {
      RTaddPropertyToAttribute(
        it,
        ContextCommenterEntity::contextCommenter
      )
    }
    RTdeclareAttribute(
      ContextCommenterEntity::contextCommenter,
      "fleet.frontend.lang.ContextCommenterEntity/contextCommenter",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )
    // Unlike contextCommenter, this attribute sets the fourth flag, and the property carries
    // @Unique in the interface.
    RTdeclareAttribute(
      ContextCommenterEntity::languageId,
      "fleet.frontend.lang.ContextCommenterEntity/languageId",
      RTSchemaConstructor(false, false, false, true, false, false, true, false)
    )
    // The !! lookups need the declarations above to have run first.
    return ContextCommenterEntityGeneratedSchema(
      contextCommenterAttr = RTfindAttribute(ContextCommenterEntity::contextCommenter)!!.toLong(),
      languageIdAttr = RTfindAttribute(ContextCommenterEntity::languageId)!!.toLong(),
    )
  }
}
