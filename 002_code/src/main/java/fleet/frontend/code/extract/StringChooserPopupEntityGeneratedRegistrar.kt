/*
 * Registers the database schema for StringChooserPopupEntity. It first records the entity's
 * superclasses, then links each property the entity inherits to the attribute found for the parent
 * property. Those parents are ChooserPopupEntity, EditorPopupEntity, DocumentComponentEntity and
 * EditorComponentEntity. Every call acts on the one SchemaBuilder receiver of registerSchema. The
 * steps run in order: superclass registration, then property linking, then the attribute lookups
 * that build the returned StringChooserPopupEntityGeneratedSchema.
 */
package fleet.frontend.code.extract

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.common.document.DocumentComponentEntity
import fleet.frontend.editor.EditorComponentEntity
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.frontend.layout.ActionOwnerEntity

object StringChooserPopupEntityGeneratedRegistrar: SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Superclasses are registered before any attribute lookup so that the inherited attributes can
    // be found by the lookups that follow.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this,DocumentComponentEntity::class)
    RTsuperclass(this,EditorComponentEntity::class)
    RTsuperclass(this,LegacyEntity::class)
    RTsuperclass(this, ActionOwnerEntity::class)
    RTsuperclass(this, EditorPopupEntity::class)
    RTsuperclass(this, ChooserPopupEntity::class)
    RTsuperclass(this, StringChooserPopupEntity::class)
    // Each link uses ?.also, so a parent property with no attribute is skipped here without error;
    // if ChooserPopupEntity::data had none, StringChooserPopupEntity::data would stay unlinked.
    RTfindAttribute(this, ChooserPopupEntity<*>::data)?.also { RTaddPropertyToAttribute(this, it, StringChooserPopupEntity::data) }
    RTfindAttribute(this, ChooserPopupEntity<*>::title)?.also { RTaddPropertyToAttribute(this, it, StringChooserPopupEntity::title) }
    RTfindAttribute(this, ChooserPopupEntity<*>::result)?.also { RTaddPropertyToAttribute(this, it, StringChooserPopupEntity::result) }
    RTfindAttribute(this, ChooserPopupEntity<*>::showAsList)?.also { RTaddPropertyToAttribute(this, it, StringChooserPopupEntity::showAsList) }
    RTfindAttribute(this, ChooserPopupEntity<*>::defaultIndex)?.also { RTaddPropertyToAttribute(this, it, StringChooserPopupEntity::defaultIndex) }
    RTfindAttribute(this, ChooserPopupEntity<*>::onUpdate)?.also { RTaddPropertyToAttribute(this, it, StringChooserPopupEntity::onUpdate) }
    RTfindAttribute(this, ChooserPopupEntity<*>::expressionMarkupEntity)?.also { RTaddPropertyToAttribute(this, it, StringChooserPopupEntity::expressionMarkupEntity) }
    RTfindAttribute(this, EditorPopupEntity::anchor)?.also { RTaddPropertyToAttribute(this, it, StringChooserPopupEntity::anchor) }
    RTfindAttribute(this, DocumentComponentEntity<*>::document)?.also { RTaddPropertyToAttribute(this, it, StringChooserPopupEntity::document) }
    RTfindAttribute(this, EditorComponentEntity<*>::editor)?.also { RTaddPropertyToAttribute(this, it, StringChooserPopupEntity::editor) }
    RTfindAttribute(this, EditorPopupEntity::point)?.also { RTaddPropertyToAttribute(this, it, StringChooserPopupEntity::point) }
    // These eleven lookups use !!, so a missing attribute throws NullPointerException here even
    // though the linking above tolerated it. Arguments go in the order document, editor, anchor,
    // point, then data, defaultIndex, expressionMarkupEntity, onUpdate, result, showAsList, title.
    return StringChooserPopupEntityGeneratedSchema(RTfindAttribute(this,DocumentComponentEntity<*>::document)!!,RTfindAttribute(this,EditorComponentEntity<*>::editor)!!,RTfindAttribute(this,EditorPopupEntity::anchor)!!,RTfindAttribute(this,EditorPopupEntity::point)!!,RTfindAttribute(this,ChooserPopupEntity<*>::data)!!,RTfindAttribute(this,ChooserPopupEntity<*>::defaultIndex)!!,RTfindAttribute(this,ChooserPopupEntity<*>::expressionMarkupEntity)!!,RTfindAttribute(this,ChooserPopupEntity<*>::onUpdate)!!,RTfindAttribute(this,ChooserPopupEntity<*>::result)!!,RTfindAttribute(this,ChooserPopupEntity<*>::showAsList)!!,RTfindAttribute(this,ChooserPopupEntity<*>::title)!!)
  }
}
