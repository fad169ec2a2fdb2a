/*
 * Builds the schema of EditorNotificationEntity only from attributes it inherits. It lists the
 * supertype chain, binds the inherited anchor, document, editor and point attributes to this
 * entity's properties, and returns their ids in a factory. It declares no attribute itself, so
 * every id must already exist; EditorPopupEntityGeneratedRegistrar declares anchor and point.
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
object EditorNotificationEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // The chain runs from LegacyEntity through the document, editor, action-owner and popup types,
    // with EditorNotificationEntity itself last.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DocumentComponentEntity::class)
    RTsuperclass(this, EditorComponentEntity::class)
    RTsuperclass(this, ActionOwnerEntity::class)
    RTsuperclass(this, EditorPopupEntity::class)
    RTsuperclass(this, EditorNotificationEntity::class)
    RTfindAttribute(this, EditorPopupEntity::anchor)?.let { RTaddPropertyToAttribute(this, it, EditorNotificationEntity::anchor) }
    // The star projection lets the generic property be referenced without a type argument.
    RTfindAttribute(this, DocumentComponentEntity<*>::document)?.let { RTaddPropertyToAttribute(this, it, EditorNotificationEntity::document) }
    RTfindAttribute(this, EditorComponentEntity<*>::editor)?.let { RTaddPropertyToAttribute(this, it, EditorNotificationEntity::editor) }
    RTfindAttribute(this, EditorPopupEntity::point)?.let { RTaddPropertyToAttribute(this, it, EditorNotificationEntity::point) }
    // The ids follow EditorNotificationEntityGeneratedSchema's parameter order; !! throws
    // NullPointerException when an inherited attribute is not found.
    return EditorNotificationEntityGeneratedSchema(
      RTfindAttribute(this, EditorPopupEntity::anchor)!!.toLong(),
      RTfindAttribute(this, DocumentComponentEntity<*>::document)!!.toLong(),
      RTfindAttribute(this, EditorComponentEntity<*>::editor)!!.toLong(),
      RTfindAttribute(this, EditorPopupEntity::point)!!.toLong()
    )
  }
}
