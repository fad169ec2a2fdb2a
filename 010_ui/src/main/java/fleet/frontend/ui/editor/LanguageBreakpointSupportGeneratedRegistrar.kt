/*
 * Registers the database schema of LanguageBreakpointSupport entities: registerSchema declares
 * their two supertypes and the languageId attribute, then returns the entity factory holding that
 * attribute's id.
 */
package fleet.frontend.ui.editor

/* ktlint-disable */
object LanguageBreakpointSupportGeneratedRegistrar : com.jetbrains.rhizomedb.impl.SchemaRegistrar {
  override fun com.jetbrains.rhizomedb.impl.SchemaBuilder.registerSchema(): com.jetbrains.rhizomedb.impl.EntityFactory {
    com.jetbrains.rhizomedb.impl.RTsuperclass(this, com.jetbrains.rhizomedb.LegacyEntity::class)
    com.jetbrains.rhizomedb.impl.RTsuperclass(this, fleet.frontend.ui.editor.LanguageBreakpointSupport::class)
    // If languageId already has an attribute here, the property is bound to it before the
    // declaration below.
    com.jetbrains.rhizomedb.impl.RTfindAttribute(this, fleet.frontend.ui.editor.LanguageBreakpointSupport::languageId)?.let { attrId -> com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute(this, attrId, fleet.frontend.ui.editor.LanguageBreakpointSupport::languageId) }
    com.jetbrains.rhizomedb.impl.RTdeclareAttribute(this, fleet.frontend.ui.editor.LanguageBreakpointSupport::languageId, "fleet.frontend.ui.editor.LanguageBreakpointSupport/languageId", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // This lookup runs after the declaration above, so it finds the attribute; its id becomes the
    // factory's languageIdAttr.
    return LanguageBreakpointSupportGeneratedSchema(com.jetbrains.rhizomedb.impl.RTfindAttribute(this, fleet.frontend.ui.editor.LanguageBreakpointSupport::languageId)!!.toLong())
  }
}
