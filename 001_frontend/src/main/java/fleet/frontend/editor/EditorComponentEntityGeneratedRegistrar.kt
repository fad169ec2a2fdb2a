/*
 * Registers the editor-component entity type with the schema builder and returns a factory holding
 * its two attribute ids. Superclasses go first, then properties are attached to attributes already
 * present, then editor is declared, and only then are both ids looked up.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.common.document.DocumentComponentEntity

object EditorComponentEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DocumentComponentEntity::class)
    RTsuperclass(this, EditorComponentEntity::class)
    RTfindAttribute(this, EditorComponentEntity<*>::editor)?.let { RTaddPropertyToAttribute(this, it, EditorComponentEntity<*>::editor) }
    RTfindAttribute(this, DocumentComponentEntity<*>::document)?.let { RTaddPropertyToAttribute(this, it, EditorComponentEntity<*>::document) }
    // Declared after the find-and-attach steps, so those steps only attach to attributes already
    // present. The id lookups below then find editor, while document is never declared here, so it
    // needs an existing attribute or its !! throws.
    RTdeclareAttribute(this, EditorComponentEntity<*>::editor, "fleet.frontend.editor.EditorComponentEntity/editor",
                       RTSchemaConstructor(false, true, false, false, false,
                                           true, true, false))
    return EditorComponentEntityGeneratedSchema(
      documentAttr = RTfindAttribute(this, DocumentComponentEntity<*>::document)!!.toLong(),
      editorAttr = RTfindAttribute(this, EditorComponentEntity<*>::editor)!!.toLong(),
    )
  }
}
