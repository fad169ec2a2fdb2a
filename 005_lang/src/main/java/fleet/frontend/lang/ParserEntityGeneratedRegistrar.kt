/*
 * Builds the ParserEntity schema. It names the superclasses, links each property to its attribute
 * if one already exists, and declares both attributes with their names and flags. It then looks
 * the attributes up again to create the schema object, which is returned as the entity factory.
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

object ParserEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(ParserEntity::class)

    // The result is nullable, so the linking step runs only when an attribute is already known for
    // this property.
    val languageIdAttr: Long? = RTfindAttribute(ParserEntity::languageId)
    languageIdAttr?.let { 
      RTaddPropertyToAttribute(it, ParserEntity::languageId)
      
    }

    val parserAttr: Long? = RTfindAttribute(ParserEntity::parser)
    parserAttr?.let { 
      RTaddPropertyToAttribute(it, ParserEntity::parser)
      
    }


    RTdeclareAttribute(ParserEntity::languageId, "fleet.frontend.lang.ParserEntity/languageId",
      RTSchemaConstructor(false, false, false, true, false, false, true, false))

    // This flag set matches the languageId one except for the fourth argument, which is true only
    // for languageId.
    RTdeclareAttribute(ParserEntity::parser, "fleet.frontend.lang.ParserEntity/parser",
      RTSchemaConstructor(false, false, false, false, false, false, true, false))

    // These lookups run after the declarations, so both attributes should exist by now; the !!
    // throws if either is still missing.
    return ParserEntityGeneratedSchema(
      languageIdAttr = RTfindAttribute(ParserEntity::languageId)!!.toLong(),
      parserAttr = RTfindAttribute(ParserEntity::parser)!!.toLong()
      
    )
  }
}
