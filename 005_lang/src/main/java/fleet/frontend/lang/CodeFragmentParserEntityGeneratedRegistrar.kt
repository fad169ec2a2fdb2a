/*
 * Builds the database schema for CodeFragmentParserEntity: it names LegacyEntity and
 * CodeFragmentParserEntity as superclasses, binds each property to an attribute that already
 * exists, declares both attributes under their qualified names, and returns a
 * CodeFragmentParserEntityGeneratedSchema holding the two attribute ids as Longs.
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

object CodeFragmentParserEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(CodeFragmentParserEntity::class)
    // If an attribute is already known for the property, the property is bound to it; a null
    // lookup skips the binding.
    RTfindAttribute(
      CodeFragmentParserEntity::languageId
    )?.also {
      RTaddPropertyToAttribute(
        it,
        CodeFragmentParserEntity::languageId
      )
    }
    RTfindAttribute(
      CodeFragmentParserEntity::parser
    )?.also {
      RTaddPropertyToAttribute(
        it,
        CodeFragmentParserEntity::parser
      )
    }
    // These flags differ from those of parser only in the third position.
    RTdeclareAttribute(
      CodeFragmentParserEntity::languageId,
      "fleet.frontend.lang.CodeFragmentParserEntity/languageId",
      RTSchemaConstructor(false, false, true, false, false, false, true, false)
    )
    RTdeclareAttribute(
      CodeFragmentParserEntity::parser,
      "fleet.frontend.lang.CodeFragmentParserEntity/parser",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )
    // The !! lookups depend on the declarations above; if they ran before them, a missing
    // attribute would throw NullPointerException.
    return CodeFragmentParserEntityGeneratedSchema(
      languageIdAttr = RTfindAttribute(CodeFragmentParserEntity::languageId)!!.toLong(),
      parserAttr = RTfindAttribute(CodeFragmentParserEntity::parser)!!.toLong(),
    )
  }
}
