/*
 * Registers the database schema for ExpressionChooserPopupEntity by first declaring its chain of
 * entity supertypes, then binding each inherited property to the attribute already known for the
 * supertype's property. Eleven attributes are handled, coming from DocumentComponentEntity,
 * EditorComponentEntity, EditorPopupEntity and ChooserPopupEntity. The function then returns an
 * ExpressionChooserPopupEntityGeneratedSchema that holds the same eleven attribute ids. Every
 * lookup must therefore succeed by the time that schema is built.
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

object ExpressionChooserPopupEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Supertypes are declared before any attribute lookup below, listed from the most general type
    // down to ExpressionChooserPopupEntity itself.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DocumentComponentEntity::class)
    RTsuperclass(EditorComponentEntity::class)
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(ActionOwnerEntity::class)
    RTsuperclass(EditorPopupEntity::class)
    RTsuperclass(ChooserPopupEntity::class)
    RTsuperclass(ExpressionChooserPopupEntity::class)
    // Because of the safe call, a missing attribute is skipped here without error; only the
    // constructor call at the end demands that each attribute exists.
    RTfindAttribute(ChooserPopupEntity<*>::data)?.also {
      RTaddPropertyToAttribute(it, ExpressionChooserPopupEntity::data)
    }
    RTfindAttribute(ChooserPopupEntity<*>::title)?.also {
      RTaddPropertyToAttribute(it, ExpressionChooserPopupEntity::title)
    }
    RTfindAttribute(ChooserPopupEntity<*>::result)?.also {
      RTaddPropertyToAttribute(it, ExpressionChooserPopupEntity::result)
    }
    RTfindAttribute(ChooserPopupEntity<*>::showAsList)?.also {
      RTaddPropertyToAttribute(it, ExpressionChooserPopupEntity::showAsList)
    }
    RTfindAttribute(ChooserPopupEntity<*>::defaultIndex)?.also {
      RTaddPropertyToAttribute(it, ExpressionChooserPopupEntity::defaultIndex)
    }
    RTfindAttribute(ChooserPopupEntity<*>::onUpdate)?.also {
      RTaddPropertyToAttribute(it, ExpressionChooserPopupEntity::onUpdate)
    }
    RTfindAttribute(ChooserPopupEntity<*>::expressionMarkupEntity)?.also {
      RTaddPropertyToAttribute(it, ExpressionChooserPopupEntity::expressionMarkupEntity)
    }
    // Anchor and point come from EditorPopupEntity, which is not generic, so these property
    // references need no star projection.
    RTfindAttribute(EditorPopupEntity::anchor)?.also {
      RTaddPropertyToAttribute(it, ExpressionChooserPopupEntity::anchor)
    }
    RTfindAttribute(DocumentComponentEntity<*>::document)?.also {
      RTaddPropertyToAttribute(it, ExpressionChooserPopupEntity::document)
    }
    RTfindAttribute(EditorComponentEntity<*>::editor)?.also {
      RTaddPropertyToAttribute(it, ExpressionChooserPopupEntity::editor)
    }
    RTfindAttribute(EditorPopupEntity::point)?.also {
      RTaddPropertyToAttribute(it, ExpressionChooserPopupEntity::point)
    }
    // Each attribute is looked up again rather than reused from the blocks above, and the not-null
    // assertion throws NullPointerException if any lookup returns null, which stops registration.
    return ExpressionChooserPopupEntityGeneratedSchema(
      attrId_document = RTfindAttribute(DocumentComponentEntity<*>::document)!!,
      attrId_editor = RTfindAttribute(EditorComponentEntity<*>::editor)!!,
      attrId_anchor = RTfindAttribute(EditorPopupEntity::anchor)!!,
      attrId_point = RTfindAttribute(EditorPopupEntity::point)!!,
      attrId_data = RTfindAttribute(ChooserPopupEntity<*>::data)!!,
      attrId_defaultIndex = RTfindAttribute(ChooserPopupEntity<*>::defaultIndex)!!,
      attrId_expressionMarkupEntity = RTfindAttribute(ChooserPopupEntity<*>::expressionMarkupEntity)!!,
      attrId_onUpdate = RTfindAttribute(ChooserPopupEntity<*>::onUpdate)!!,
      attrId_result = RTfindAttribute(ChooserPopupEntity<*>::result)!!,
      attrId_showAsList = RTfindAttribute(ChooserPopupEntity<*>::showAsList)!!,
      attrId_title = RTfindAttribute(ChooserPopupEntity<*>::title)!!,
    )
  }
}
