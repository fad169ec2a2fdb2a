/*
 * Registers ResetPreviewTabEditorComponentEntity, which adds no attributes of its own. Its two
 * properties, document and editor, reuse attributes of DocumentComponentEntity and
 * EditorComponentEntity, and the returned schema carries those two ids.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.common.document.DocumentComponentEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity

/**
 * Registers the supertypes first, binds the inherited attributes, declares this entity's own ones
 * and returns the factory holding their ids.
 */
object ResetPreviewTabEditorComponentEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // The four supertypes are named, from LegacyEntity down to this interface, before any
    // attribute is looked up.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DocumentComponentEntity::class)
    RTsuperclass(this, EditorComponentEntity::class)
    RTsuperclass(this, ResetPreviewTabEditorComponentEntity::class)
    // A null lookup here only skips the binding, but the same lookup in the return below throws.
    RTfindAttribute(this, DocumentComponentEntity<*>::document)?.let { RTaddPropertyToAttribute(this, it, ResetPreviewTabEditorComponentEntity::document) }
    RTfindAttribute(this, EditorComponentEntity<*>::editor)?.let { RTaddPropertyToAttribute(this, it, ResetPreviewTabEditorComponentEntity::editor) }
    // Ids go in document, editor order, matching the schema's parameters by position.
    return ResetPreviewTabEditorComponentEntityGeneratedSchema(
      RTfindAttribute(this, DocumentComponentEntity<*>::document)!!.toLong(),
      RTfindAttribute(this, EditorComponentEntity<*>::editor)!!.toLong()
    )
  }
}
