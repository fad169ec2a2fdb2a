/*
 * Registers the entity's schema: it declares both supertypes, binds the diff property to its
 * attribute, and returns a factory that carries that attribute's id.
 */
package fleet.frontend.ui.editor

/* ktlint-disable */
object EditorStripeDiffEntityGeneratedRegistrar : com.jetbrains.rhizomedb.impl.SchemaRegistrar {
  override fun com.jetbrains.rhizomedb.impl.SchemaBuilder.registerSchema(): com.jetbrains.rhizomedb.impl.EntityFactory {
    com.jetbrains.rhizomedb.impl.RTsuperclass(this, com.jetbrains.rhizomedb.LegacyEntity::class)
    com.jetbrains.rhizomedb.impl.RTsuperclass(this, fleet.frontend.ui.editor.EditorStripeDiffEntity::class)
    // If an attribute for diff already exists, the property is attached to that attribute as well.
    com.jetbrains.rhizomedb.impl.RTfindAttribute(this, fleet.frontend.ui.editor.EditorStripeDiffEntity::diff)?.let { attrId -> com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute(this, attrId, fleet.frontend.ui.editor.EditorStripeDiffEntity::diff) }
    com.jetbrains.rhizomedb.impl.RTdeclareAttribute(this, fleet.frontend.ui.editor.EditorStripeDiffEntity::diff, "fleet.frontend.ui.editor.EditorStripeDiffEntity/diff", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The attribute is looked up again after the declaration above, and the !! throws if none was
    // registered. The id is converted to Long for the schema.
    return EditorStripeDiffEntityGeneratedSchema(com.jetbrains.rhizomedb.impl.RTfindAttribute(this, fleet.frontend.ui.editor.EditorStripeDiffEntity::diff)!!.toLong())
  }
}
