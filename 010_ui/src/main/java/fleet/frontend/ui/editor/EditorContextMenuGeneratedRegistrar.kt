/*
 * Feeds the editor context menu's entity classes: the attribute ids this registrar finds go into
 * EditorContextMenuGeneratedSchema, whose create builds an EditorContextMenuGeneratedImpl that
 * reads and writes each property through those ids.
 */
package fleet.frontend.ui.editor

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
import fleet.frontend.editor.EditorComponentEntity
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.frontend.layout.ActionOwnerEntity

/**
 * Registers the supertypes first, binds the inherited attributes, declares this entity's own ones
 * and returns the factory holding their ids.
 */
object EditorContextMenuGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Registered before the lookups below, which find the anchor, document, editor and point
    // attributes that these supertypes bring.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DocumentComponentEntity::class)
    RTsuperclass(this, EditorComponentEntity::class)
    RTsuperclass(this, ActionOwnerEntity::class)
    RTsuperclass(this, EditorPopupEntity::class)
    RTsuperclass(this, EditorContextMenu::class)
    // Each attribute found also gets this interface's overriding property, so both properties read
    // the same attribute; a lookup that finds nothing binds nothing.
    RTfindAttribute(this, EditorPopupEntity::anchor)?.let { RTaddPropertyToAttribute(this, it, EditorContextMenu::anchor) }
    RTfindAttribute(this, DocumentComponentEntity<*>::document)?.let { RTaddPropertyToAttribute(this, it, EditorContextMenu::document) }
    RTfindAttribute(this, EditorComponentEntity<*>::editor)?.let { RTaddPropertyToAttribute(this, it, EditorContextMenu::editor) }
    RTfindAttribute(this, EditorContextMenu::editorActionContext)?.let { RTaddPropertyToAttribute(this, it, EditorContextMenu::editorActionContext) }
    RTfindAttribute(this, EditorPopupEntity::point)?.let { RTaddPropertyToAttribute(this, it, EditorContextMenu::point) }
    // Declares the menu's own attribute under its fully qualified name.
    RTdeclareAttribute_fnNvajE(this, EditorContextMenu::editorActionContext, "fleet.frontend.ui.editor.EditorContextMenu/editorActionContext",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The argument order must match the schema's constructor parameters; each !! throws if its
    // attribute was not registered above.
    return EditorContextMenuGeneratedSchema(
      RTfindAttribute(this, EditorPopupEntity::anchor)!!.toLong(),
      RTfindAttribute(this, DocumentComponentEntity<*>::document)!!.toLong(),
      RTfindAttribute(this, EditorComponentEntity<*>::editor)!!.toLong(),
      RTfindAttribute(this, EditorContextMenu::editorActionContext)!!.toLong(),
      RTfindAttribute(this, EditorPopupEntity::point)!!.toLong()
    )
  }
}
