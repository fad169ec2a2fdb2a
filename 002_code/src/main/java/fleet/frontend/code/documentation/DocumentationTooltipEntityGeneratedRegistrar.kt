/*
 * Registers DocumentationTooltipEntity with the entity database in the same way as the
 * documentation popup, binding the nine inherited properties to their supertypes' attributes. It
 * also declares intervals, the one attribute owned by this type. The returned schema carries all
 * ten ids and is the factory for DocumentationTooltipEntityGeneratedImpl. Registration throws if
 * any inherited attribute is not yet known to the builder.
 */
package fleet.frontend.code.documentation

import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.document.DocumentComponentEntity
import fleet.frontend.editor.EditorComponentEntity
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.frontend.layout.ActionOwnerEntity

internal object DocumentationTooltipEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // The full supertype chain is named, ending with DocumentationTooltipEntity itself.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DocumentComponentEntity::class)
    RTsuperclass(this, EditorComponentEntity::class)
    RTsuperclass(this, ActionOwnerEntity::class)
    RTsuperclass(this, EditorPopupEntity::class)
    RTsuperclass(this, BaseDocEntity::class)
    RTsuperclass(this, DocumentationTooltipEntity::class)
    // Each binding runs only when the attribute is found; a null here is not reported, but the !!
    // lookup in the returned schema throws for it.
    RTfindAttribute(this, EditorPopupEntity::anchor)?.let { attr -> RTaddPropertyToAttribute(this, attr, DocumentationTooltipEntity::anchor) }
    RTfindAttribute(this, EditorPopupEntity::point)?.let { attr -> RTaddPropertyToAttribute(this, attr, DocumentationTooltipEntity::point) }
    RTfindAttribute(this, DocumentComponentEntity<*>::document)?.let { attr -> RTaddPropertyToAttribute(this, attr, DocumentationTooltipEntity::document) }
    RTfindAttribute(this, EditorComponentEntity<*>::editor)?.let { attr -> RTaddPropertyToAttribute(this, attr, DocumentationTooltipEntity::editor) }
    RTfindAttribute(this, BaseDocEntity::content)?.let { attr -> RTaddPropertyToAttribute(this, attr, DocumentationTooltipEntity::content) }
    RTfindAttribute(this, BaseDocEntity::errorMessages)?.let { attr -> RTaddPropertyToAttribute(this, attr, DocumentationTooltipEntity::errorMessages) }
    RTfindAttribute(this, BaseDocEntity::fixesCount)?.let { attr -> RTaddPropertyToAttribute(this, attr, DocumentationTooltipEntity::fixesCount) }
    RTfindAttribute(this, BaseDocEntity::applyAltEnter)?.let { attr -> RTaddPropertyToAttribute(this, attr, DocumentationTooltipEntity::applyAltEnter) }
    RTfindAttribute(this, BaseDocEntity::applyPrimaryFix)?.let { attr -> RTaddPropertyToAttribute(this, attr, DocumentationTooltipEntity::applyPrimaryFix) }
    // intervals is looked up before its declaration on the next line, so on a builder that has not
    // seen it yet the let body does not run.
    RTfindAttribute(this, DocumentationTooltipEntity::intervals)?.let { attr -> RTaddPropertyToAttribute(this, attr, DocumentationTooltipEntity::intervals) }
    // Declares the attribute under the property's qualified name, with the same flag set that uri,
    // label, complete and cursorIndex use in the other registrars.
    RTdeclareAttribute(this, DocumentationTooltipEntity::intervals, "fleet.frontend.code.documentation.DocumentationTooltipEntity/intervals", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // These lookups run after the declaration, so intervalsAttr finds the attribute just declared;
    // the others throw if a supertype attribute was never found.
    return DocumentationTooltipEntityGeneratedSchema(
      anchorAttr = RTfindAttribute(this, EditorPopupEntity::anchor)!!.toLong(),
      pointAttr = RTfindAttribute(this, EditorPopupEntity::point)!!.toLong(),
      documentAttr = RTfindAttribute(this, DocumentComponentEntity<*>::document)!!.toLong(),
      editorAttr = RTfindAttribute(this, EditorComponentEntity<*>::editor)!!.toLong(),
      contentAttr = RTfindAttribute(this, BaseDocEntity::content)!!.toLong(),
      errorMessagesAttr = RTfindAttribute(this, BaseDocEntity::errorMessages)!!.toLong(),
      fixesCountAttr = RTfindAttribute(this, BaseDocEntity::fixesCount)!!.toLong(),
      applyAltEnterAttr = RTfindAttribute(this, BaseDocEntity::applyAltEnter)!!.toLong(),
      applyPrimaryFixAttr = RTfindAttribute(this, BaseDocEntity::applyPrimaryFix)!!.toLong(),
      intervalsAttr = RTfindAttribute(this, DocumentationTooltipEntity::intervals)!!.toLong(),
    )
  }
}
