/*
 * Registers the schema of the simple editor notification entity: names its supertypes, attaches
 * its six properties to any attributes that already exist, declares its own icon and message
 * attributes, then reads all six attribute ids into the schema object that creates its instances.
 * The order matters because the closing lookups assert that each attribute exists, which for icon
 * and message holds only after their declaration.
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
import noria.model.ThemeKey

/**
 * Registers the supertypes first, binds the inherited attributes, declares this entity's own ones
 * and returns the factory holding their ids.
 */
object SimpleEditorNotificationEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // All supertypes, from LegacyEntity down to the entity itself, are named before any attribute
    // lookup.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DocumentComponentEntity::class)
    RTsuperclass(this, EditorComponentEntity::class)
    RTsuperclass(this, ActionOwnerEntity::class)
    RTsuperclass(this, EditorPopupEntity::class)
    RTsuperclass(this, EditorNotificationEntity::class)
    RTsuperclass(this, SimpleEditorNotificationEntity::class)
    // Each inherited attribute that is found gets this entity's property added to it; a lookup
    // that finds nothing is skipped by the safe call.
    RTfindAttribute(this, EditorPopupEntity::anchor)?.let { RTaddPropertyToAttribute(this, it, SimpleEditorNotificationEntity::anchor) }
    RTfindAttribute(this, DocumentComponentEntity<*>::document)?.let { RTaddPropertyToAttribute(this, it, SimpleEditorNotificationEntity::document) }
    RTfindAttribute(this, EditorComponentEntity<*>::editor)?.let { RTaddPropertyToAttribute(this, it, SimpleEditorNotificationEntity::editor) }
    // Icon and message are looked up before they are declared below, so on a builder that lacks
    // them these two bindings are skipped.
    RTfindAttribute(this, SimpleEditorNotificationEntity::icon)?.let { RTaddPropertyToAttribute(this, it, SimpleEditorNotificationEntity::icon) }
    RTfindAttribute(this, SimpleEditorNotificationEntity::message)?.let { RTaddPropertyToAttribute(this, it, SimpleEditorNotificationEntity::message) }
    RTfindAttribute(this, EditorPopupEntity::point)?.let { RTaddPropertyToAttribute(this, it, SimpleEditorNotificationEntity::point) }
    RTdeclareAttribute_fnNvajE(this, SimpleEditorNotificationEntity::icon, "fleet.frontend.editor.components.SimpleEditorNotificationEntity/icon",
                               RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // Differs from the icon declaration only in the seventh constructor flag.
    RTdeclareAttribute_fnNvajE(this, SimpleEditorNotificationEntity::message, "fleet.frontend.editor.components.SimpleEditorNotificationEntity/message",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Arguments go in the parameter order of the schema class (anchor, document, editor, icon,
    // message, point); each !! throws if an attribute is still missing.
    return SimpleEditorNotificationEntityGeneratedSchema(
      RTfindAttribute(this, EditorPopupEntity::anchor)!!.toLong(),
      RTfindAttribute(this, DocumentComponentEntity<*>::document)!!.toLong(),
      RTfindAttribute(this, EditorComponentEntity<*>::editor)!!.toLong(),
      RTfindAttribute(this, SimpleEditorNotificationEntity::icon)!!.toLong(),
      RTfindAttribute(this, SimpleEditorNotificationEntity::message)!!.toLong(),
      RTfindAttribute(this, EditorPopupEntity::point)!!.toLong()
    )
  }
}
