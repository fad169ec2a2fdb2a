/*
 * Registers DocumentSyntaxEntity in the database schema and returns the factory for its entities.
 * After naming its supertypes it binds the three properties to their attributes, declares the two
 * attributes the type owns, and then reads all three ids into a
 * DocumentSyntaxEntityGeneratedSchema.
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
import fleet.common.document.DocumentComponentEntity

object DocumentSyntaxEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DocumentComponentEntity::class)
    RTsuperclass(DocumentSyntaxEntity::class)
    // document is the attribute of DocumentComponentEntity; ast and syntaxKey are this type's own.
    RTfindAttribute(DocumentComponentEntity<*>::document)?.let { RTaddPropertyToAttribute(it, DocumentSyntaxEntity::document) }
    // These two lookups run before ast and syntaxKey are declared below; the ?.let skips the
    // binding when no attribute is found.
    RTfindAttribute(DocumentSyntaxEntity::ast)?.let { RTaddPropertyToAttribute(it, DocumentSyntaxEntity::ast) }
    RTfindAttribute(DocumentSyntaxEntity::syntaxKey)?.let { RTaddPropertyToAttribute(it, DocumentSyntaxEntity::syntaxKey) }
    RTdeclareAttribute(
      DocumentSyntaxEntity::ast,
      "fleet.frontend.lang.DocumentSyntaxEntity/ast",
      RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(
      DocumentSyntaxEntity::syntaxKey,
      "fleet.frontend.lang.DocumentSyntaxEntity/syntaxKey",
      RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The ids are positional, in the order document, ast, syntaxKey; each !! throws if its
    // attribute is not registered.
    return DocumentSyntaxEntityGeneratedSchema(
      RTfindAttribute(DocumentComponentEntity<*>::document)!!.toLong(),
      RTfindAttribute(DocumentSyntaxEntity::ast)!!.toLong(),
      RTfindAttribute(DocumentSyntaxEntity::syntaxKey)!!.toLong())
  }
}
