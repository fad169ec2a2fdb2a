/*
 * Builds the schema of EditorPopupEntity. It lists the supertype chain ending with
 * EditorPopupEntity, binds the four properties to attributes already found, declares its own
 * anchor and point attributes, and returns all four ids in a factory. document and editor are not
 * declared here, so they must come from the supertypes' registrars.
 * EditorNotificationEntityGeneratedRegistrar reuses anchor and point.
 */
package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import androidx.compose.ui.unit.DpOffset
import fleet.common.document.DocumentComponentEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.frontend.editor.EditorComponentEntity
import fleet.frontend.layout.ActionOwnerEntity

/**
 * Registers the supertypes first, binds the inherited attributes, declares this entity's own ones
 * and returns the factory holding their ids.
 */
object EditorPopupEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DocumentComponentEntity::class)
    RTsuperclass(this, EditorComponentEntity::class)
    RTsuperclass(this, ActionOwnerEntity::class)
    RTsuperclass(this, EditorPopupEntity::class)
    // Each ?.let binds only an attribute already found; for anchor and point this lookup runs
    // before their declaration below.
    RTfindAttribute(this, EditorPopupEntity::anchor)?.let { RTaddPropertyToAttribute(this, it, EditorPopupEntity::anchor) }
    RTfindAttribute(this, DocumentComponentEntity<*>::document)?.let { RTaddPropertyToAttribute(this, it, EditorPopupEntity::document) }
    RTfindAttribute(this, EditorComponentEntity<*>::editor)?.let { RTaddPropertyToAttribute(this, it, EditorPopupEntity::editor) }
    RTfindAttribute(this, EditorPopupEntity::point)?.let { RTaddPropertyToAttribute(this, it, EditorPopupEntity::point) }
    // The identifier is the qualified interface name, a slash and the property name; anchor and
    // point pass different flag lists.
    RTdeclareAttribute_fnNvajE(this, EditorPopupEntity::anchor, "fleet.frontend.editor.components.EditorPopupEntity/anchor",
                               RTSchemaConstructor(false, true, false, false, false, true, true, false))
    RTdeclareAttribute_fnNvajE(this, EditorPopupEntity::point, "fleet.frontend.editor.components.EditorPopupEntity/point",
                               RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // The ids go in EditorPopupEntityGeneratedSchema's order: anchor, document, editor, point. !!
    // throws when one of them is not found.
    return EditorPopupEntityGeneratedSchema(
      RTfindAttribute(this, EditorPopupEntity::anchor)!!.toLong(),
      RTfindAttribute(this, DocumentComponentEntity<*>::document)!!.toLong(),
      RTfindAttribute(this, EditorComponentEntity<*>::editor)!!.toLong(),
      RTfindAttribute(this, EditorPopupEntity::point)!!.toLong()
    )
  }
}
