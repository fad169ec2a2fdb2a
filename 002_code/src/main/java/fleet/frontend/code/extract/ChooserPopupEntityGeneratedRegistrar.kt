/*
 * Registers the database schema for ChooserPopupEntity by naming its supertypes, linking its
 * Kotlin properties to attributes, declaring its own seven attributes and returning a schema
 * object that holds all eleven. Every step changes the shared SchemaBuilder receiver, and the
 * final lookups depend on what the earlier steps and the supertypes' registration put there.
 */
package fleet.frontend.code.extract

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass

import fleet.common.document.DocumentComponentEntity
import fleet.frontend.editor.EditorComponentEntity
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.frontend.layout.ActionOwnerEntity

/**
 * A stateless singleton: all registration state lives in the SchemaBuilder passed to
 * registerSchema.
 */
object ChooserPopupEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Supertypes are registered before any of the attribute lookups below run against this
    // builder.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DocumentComponentEntity::class)
    RTsuperclass(this, EditorComponentEntity::class)
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, ActionOwnerEntity::class)
    RTsuperclass(this, EditorPopupEntity::class)
    RTsuperclass(this, ChooserPopupEntity::class)
    // Each find-then-attach pair links the property to an attribute only if one already exists;
    // when the lookup returns null, the pair is skipped and nothing fails at this point.
    RTfindAttribute(this, ChooserPopupEntity<*>::data)?.let {
    RTaddPropertyToAttribute(this, it, ChooserPopupEntity<*>::data)}
    RTfindAttribute(this, ChooserPopupEntity<*>::title)?.let {
    RTaddPropertyToAttribute(this, it, ChooserPopupEntity<*>::title)}
    RTfindAttribute(this, ChooserPopupEntity<*>::result)?.let {
    RTaddPropertyToAttribute(this, it, ChooserPopupEntity<*>::result)}
    RTfindAttribute(this, ChooserPopupEntity<*>::showAsList)?.let {
    RTaddPropertyToAttribute(this, it, ChooserPopupEntity<*>::showAsList)}
    RTfindAttribute(this, ChooserPopupEntity<*>::defaultIndex)?.let {
    RTaddPropertyToAttribute(this, it, ChooserPopupEntity<*>::defaultIndex)}
    RTfindAttribute(this, ChooserPopupEntity<*>::onUpdate)?.let {
    RTaddPropertyToAttribute(this, it, ChooserPopupEntity<*>::onUpdate)}
    RTfindAttribute(this, ChooserPopupEntity<*>::expressionMarkupEntity)?.let {
    RTaddPropertyToAttribute(this, it, ChooserPopupEntity<*>::expressionMarkupEntity)}
    // For the four inherited properties, the lookup key is the supertype's property and the
    // attached property is ChooserPopupEntity's reference to it, so both resolve to the same
    // attribute.
    RTfindAttribute(this, EditorPopupEntity::anchor)?.let {
    RTaddPropertyToAttribute(this, it, ChooserPopupEntity<*>::anchor)}
    RTfindAttribute(this, DocumentComponentEntity<*>::document)?.let {
    RTaddPropertyToAttribute(this, it, ChooserPopupEntity<*>::document)}
    RTfindAttribute(this, EditorComponentEntity<*>::editor)?.let {
    RTaddPropertyToAttribute(this, it, ChooserPopupEntity<*>::editor)}
    RTfindAttribute(this, EditorPopupEntity::point)?.let {
    RTaddPropertyToAttribute(this, it, ChooserPopupEntity<*>::point)}
    // Only the seven own properties are declared here, each under a fixed ident of the form
    // package.ChooserPopupEntity/property with eight positional flags. data, result and title
    // share one flag set, expressionMarkupEntity sets two other flags, and the remaining
    // properties pass all false.
    RTdeclareAttribute_fnNvajE(this, ChooserPopupEntity<*>::data, "fleet.frontend.code.extract.ChooserPopupEntity/data", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, ChooserPopupEntity<*>::defaultIndex, "fleet.frontend.code.extract.ChooserPopupEntity/defaultIndex", RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute_fnNvajE(this, ChooserPopupEntity<*>::expressionMarkupEntity, "fleet.frontend.code.extract.ChooserPopupEntity/expressionMarkupEntity", RTSchemaConstructor(false, true, false, false, true, false, false, false))
    RTdeclareAttribute_fnNvajE(this, ChooserPopupEntity<*>::onUpdate, "fleet.frontend.code.extract.ChooserPopupEntity/onUpdate", RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute_fnNvajE(this, ChooserPopupEntity<*>::result, "fleet.frontend.code.extract.ChooserPopupEntity/result", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, ChooserPopupEntity<*>::showAsList, "fleet.frontend.code.extract.ChooserPopupEntity/showAsList", RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute_fnNvajE(this, ChooserPopupEntity<*>::title, "fleet.frontend.code.extract.ChooserPopupEntity/title", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Every attribute is looked up again and unwrapped with !!, so registration throws
    // NullPointerException if any of the eleven is still missing here. The four inherited ones are
    // never declared in this method and must come from elsewhere. Arguments are positional and
    // must follow ChooserPopupEntityGeneratedSchema's parameter order: inherited attributes first,
    // then the own ones alphabetically.
    return ChooserPopupEntityGeneratedSchema(RTfindAttribute(this, DocumentComponentEntity<*>::document)!!,
    RTfindAttribute(this, EditorComponentEntity<*>::editor)!!,
    RTfindAttribute(this, EditorPopupEntity::anchor)!!,
    RTfindAttribute(this, EditorPopupEntity::point)!!,
    RTfindAttribute(this, ChooserPopupEntity<*>::data)!!,
    RTfindAttribute(this, ChooserPopupEntity<*>::defaultIndex)!!,
    RTfindAttribute(this, ChooserPopupEntity<*>::expressionMarkupEntity)!!,
    RTfindAttribute(this, ChooserPopupEntity<*>::onUpdate)!!,
    RTfindAttribute(this, ChooserPopupEntity<*>::result)!!,
    RTfindAttribute(this, ChooserPopupEntity<*>::showAsList)!!,
    RTfindAttribute(this, ChooserPopupEntity<*>::title)!!
    )
  }
}
