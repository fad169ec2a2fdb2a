/*
 * Registers FrontendMarkupEntity in the same sequence: superclasses first, then the Kotlin
 * properties attached to attributes that already exist, then declarations of highlighter and
 * languageId under fixed names. It ends with a FrontendMarkupEntityGeneratedSchema that carries
 * both attribute ids to each entity it creates.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass

import fleet.api.workspace.document.LanguageId
import fleet.com.jetbrains.lang.syntax.SyntaxNode

/**
 * Registers the attributes of [FrontendMarkupEntity] and returns the factory for its entities.
 */
object FrontendMarkupEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(FrontendMarkupEntity::class)
    // Attributes that are already known get these properties attached
    val languageIdAttr = RTfindAttribute(FrontendMarkupEntity::languageId)
    if (languageIdAttr != null) {
      RTaddPropertyToAttribute(languageIdAttr, FrontendMarkupEntity::languageId)
    }

    val highlighterAttr = RTfindAttribute(FrontendMarkupEntity::highlighter)
    if (highlighterAttr != null) {
      RTaddPropertyToAttribute(highlighterAttr, FrontendMarkupEntity::highlighter)
    }

    RTdeclareAttribute<FrontendMarkupEntity, (SyntaxNode) -> FrontendMarkupData?>(FrontendMarkupEntity::highlighter,
      "fleet.frontend.lang.FrontendMarkupEntity/highlighter",
      RTSchemaConstructor(false,
        false,
        false,
        false,
        false,
        false,
        true,
        false))

    // Unlike highlighter, this declaration sets the third flag to true. The positions carry
    // meaning, so reordering the arguments changes the attribute.
    RTdeclareAttribute<FrontendMarkupEntity, LanguageId>(FrontendMarkupEntity::languageId, "fleet.frontend.lang.FrontendMarkupEntity/languageId",
      RTSchemaConstructor(false,
        false,
        true,
        false,
        false,
        false,
        true,
        false))
    // The ids go highlighter first to match the schema constructor, and swapping them would make
    // each property read the other's attribute. The !! fails if a declaration did not register.
    return FrontendMarkupEntityGeneratedSchema(RTfindAttribute(FrontendMarkupEntity::highlighter)!!.toLong(), RTfindAttribute(FrontendMarkupEntity::languageId)!!.toLong())
  }
}
