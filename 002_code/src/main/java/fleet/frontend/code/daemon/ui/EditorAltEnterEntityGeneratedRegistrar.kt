/*
 * Builds the schema of the editor's quick-fix popup entity. It first declares all its supertypes.
 * It then binds its own properties to attributes found through those supertypes' properties, so
 * that overlapping properties share storage. Last, it gathers nine attribute ids into an
 * EditorAltEnterEntityGeneratedSchema, which later creates the entities.
 */
package fleet.frontend.code.daemon.ui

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

internal object EditorAltEnterEntityGeneratedRegistrar : SchemaRegistrar {
  /**
   * Returns the factory that every entity of this type is created with, carrying the ids found
   * here.
   */
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // The supertype declarations come before any attribute lookup below, which finds attributes by
    // these types' properties.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DocumentComponentEntity::class)
    RTsuperclass(this, EditorComponentEntity::class)
    RTsuperclass(this, ActionOwnerEntity::class)
    RTsuperclass(this, EditorPopupEntity::class)
    RTsuperclass(this, AltEnterEntity::class)
    RTsuperclass(this, ProblemsAltEnterEntity::class)
    RTsuperclass(this, EditorAltEnterEntity::class)
    // The editor of the popup and of the alt-enter state is one attribute: the editor component's.
    RTfindAttribute(this, EditorComponentEntity<*>::editor)?.let { attr -> RTaddPropertyToAttribute(this, attr, AltEnterEntity::editor) }
    // Binds the same editor attribute to the property as declared on EditorAltEnterEntity. Each
    // ?.let skips its binding when the lookup returns null.
    RTfindAttribute(this, EditorComponentEntity<*>::editor)?.let { attr -> RTaddPropertyToAttribute(this, attr, EditorAltEnterEntity::editor) }
    RTfindAttribute(this, DocumentComponentEntity<*>::document)?.let { attr -> RTaddPropertyToAttribute(this, attr, EditorAltEnterEntity::document) }
    RTfindAttribute(this, EditorPopupEntity::anchor)?.let { attr -> RTaddPropertyToAttribute(this, attr, EditorAltEnterEntity::anchor) }
    RTfindAttribute(this, EditorPopupEntity::point)?.let { attr -> RTaddPropertyToAttribute(this, attr, EditorAltEnterEntity::point) }
    // Here each lookup must succeed: a missing attribute throws and fails registration. The
    // arguments must stay in the constructor's order: document, editor, anchor, point, then the
    // five AltEnterEntity attributes.
    return EditorAltEnterEntityGeneratedSchema(RTfindAttribute(this, DocumentComponentEntity<*>::document)!!.toLong(),
                                               RTfindAttribute(this, EditorComponentEntity<*>::editor)!!.toLong(),
                                               RTfindAttribute(this, EditorPopupEntity::anchor)!!.toLong(),
                                               RTfindAttribute(this, EditorPopupEntity::point)!!.toLong(),
                                               RTfindAttribute(this, AltEnterEntity::fixConfirmed)!!.toLong(),
                                               RTfindAttribute(this, AltEnterEntity::descriptionHeader)!!.toLong(),
                                               RTfindAttribute(this, AltEnterEntity::fixes)!!.toLong(),
                                               RTfindAttribute(this, AltEnterEntity::detailedFix)!!.toLong(),
                                               RTfindAttribute(this, AltEnterEntity::fixResults)!!.toLong())
  }
}
