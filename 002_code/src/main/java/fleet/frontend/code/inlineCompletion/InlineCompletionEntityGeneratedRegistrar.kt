/*
 * Registers the database schema for InlineCompletionEntity with a SchemaBuilder and returns a
 * factory that creates its entities. Registration runs in three steps on the same builder. First
 * it records the entity's superclasses, then binds its properties to attributes the builder can
 * already find, and then declares the entity's own nine attributes under fully qualified names.
 * Finally it looks every attribute up again and passes their ids to
 * InlineCompletionEntityGeneratedSchema, which hands them to each entity it creates.
 */
package fleet.frontend.code.inlineCompletion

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
import fleet.frontend.editor.EditorComponentEntity

object InlineCompletionEntityGeneratedRegistrar : SchemaRegistrar {
    /**
     * Runs as an extension on the builder, so every RT call receives it as this and all steps
     * share its state. The order of the steps matters because the final lookup needs each
     * attribute to be present.
     */
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        // The four superclasses include DocumentComponentEntity and EditorComponentEntity, whose
        // document and editor attributes this entity inherits rather than declares.
        RTsuperclass(this, LegacyEntity::class)
RTsuperclass(this, DocumentComponentEntity::class)
RTsuperclass(this, EditorComponentEntity::class)
RTsuperclass(this, InlineCompletionEntity::class)
        // Bind properties to attributes that are already registered, including inherited ones
RTfindAttribute(this, InlineCompletionEntity::inlayIds)?.also {
                            RTaddPropertyToAttribute(this, it, InlineCompletionEntity::inlayIds)}
RTfindAttribute(this, InlineCompletionEntity::postlineId)?.also {
                            RTaddPropertyToAttribute(this, it, InlineCompletionEntity::postlineId)}
RTfindAttribute(this, InlineCompletionEntity::interlineId)?.also {
                            RTaddPropertyToAttribute(this, it, InlineCompletionEntity::interlineId)}
RTfindAttribute(this, InlineCompletionEntity::startSentinelAnchor)?.also {
                            RTaddPropertyToAttribute(this, it, InlineCompletionEntity::startSentinelAnchor)}
RTfindAttribute(this, InlineCompletionEntity::startAnchor)?.also {
                            RTaddPropertyToAttribute(this, it, InlineCompletionEntity::startAnchor)}
RTfindAttribute(this, InlineCompletionEntity::endAnchor)?.also {
                            RTaddPropertyToAttribute(this, it, InlineCompletionEntity::endAnchor)}
RTfindAttribute(this, InlineCompletionEntity::completionResult)?.also {
                            RTaddPropertyToAttribute(this, it, InlineCompletionEntity::completionResult)}
RTfindAttribute(this, InlineCompletionEntity::contributor)?.also {
                            RTaddPropertyToAttribute(this, it, InlineCompletionEntity::contributor)}
RTfindAttribute(this, InlineCompletionEntity::meta)?.also {
                            RTaddPropertyToAttribute(this, it, InlineCompletionEntity::meta)}
// Looked up through the parent's property reference but bound to InlineCompletionEntity's own
// document property, so both properties map to one attribute.
RTfindAttribute(this, DocumentComponentEntity<*>::document)?.also {
                            RTaddPropertyToAttribute(this, it, InlineCompletionEntity::document)}
RTfindAttribute(this, EditorComponentEntity<*>::editor)?.also {
                            RTaddPropertyToAttribute(this, it, InlineCompletionEntity::editor)}

        // Each attribute name is the entity's qualified class name, a slash and the property name.
        // The eight flags passed to RTSchemaConstructor differ per attribute: startAnchor and
        // endAnchor share one set, while startSentinelAnchor differs from them only in the seventh
        // flag.
        RTdeclareAttribute(this, InlineCompletionEntity::completionResult, "fleet.frontend.code.inlineCompletion.InlineCompletionEntity/completionResult", RTSchemaConstructor(false,false,false,false,false,false,false,false))
RTdeclareAttribute(this, InlineCompletionEntity::contributor, "fleet.frontend.code.inlineCompletion.InlineCompletionEntity/contributor", RTSchemaConstructor(false,false,false,false,false,false,true,false))
RTdeclareAttribute(this, InlineCompletionEntity::endAnchor, "fleet.frontend.code.inlineCompletion.InlineCompletionEntity/endAnchor", RTSchemaConstructor(false,true,false,false,true,false,true,false))
RTdeclareAttribute(this, InlineCompletionEntity::inlayIds, "fleet.frontend.code.inlineCompletion.InlineCompletionEntity/inlayIds", RTSchemaConstructor(false,false,false,false,false,false,false,false))
RTdeclareAttribute(this, InlineCompletionEntity::interlineId, "fleet.frontend.code.inlineCompletion.InlineCompletionEntity/interlineId", RTSchemaConstructor(false,false,false,false,false,false,false,false))
RTdeclareAttribute(this, InlineCompletionEntity::meta, "fleet.frontend.code.inlineCompletion.InlineCompletionEntity/meta", RTSchemaConstructor(false,false,false,false,false,false,true,false))
RTdeclareAttribute(this, InlineCompletionEntity::postlineId, "fleet.frontend.code.inlineCompletion.InlineCompletionEntity/postlineId", RTSchemaConstructor(false,false,false,false,false,false,false,false))
RTdeclareAttribute(this, InlineCompletionEntity::startAnchor, "fleet.frontend.code.inlineCompletion.InlineCompletionEntity/startAnchor", RTSchemaConstructor(false,true,false,false,true,false,true,false))
RTdeclareAttribute(this, InlineCompletionEntity::startSentinelAnchor, "fleet.frontend.code.inlineCompletion.InlineCompletionEntity/startSentinelAnchor", RTSchemaConstructor(false,true,false,false,true,false,false,false))

        // The arguments are positional and must follow the schema constructor's order: document,
        // editor, then the own attributes alphabetically. Any lookup that still returns null
        // throws a NullPointerException through !! and aborts registration.
        return InlineCompletionEntityGeneratedSchema(RTfindAttribute(this, DocumentComponentEntity<*>::document)!!.toLong(), RTfindAttribute(this, EditorComponentEntity<*>::editor)!!.toLong(), RTfindAttribute(this, InlineCompletionEntity::completionResult)!!.toLong(), RTfindAttribute(this, InlineCompletionEntity::contributor)!!.toLong(), RTfindAttribute(this, InlineCompletionEntity::endAnchor)!!.toLong(), RTfindAttribute(this, InlineCompletionEntity::inlayIds)!!.toLong(), RTfindAttribute(this, InlineCompletionEntity::interlineId)!!.toLong(), RTfindAttribute(this, InlineCompletionEntity::meta)!!.toLong(), RTfindAttribute(this, InlineCompletionEntity::postlineId)!!.toLong(), RTfindAttribute(this, InlineCompletionEntity::startAnchor)!!.toLong(), RTfindAttribute(this, InlineCompletionEntity::startSentinelAnchor)!!.toLong())
    }
}
