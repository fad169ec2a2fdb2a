/*
 * Builds the database schema for ParameterInfoEntity and returns the factory that creates its
 * entities. registerSchema first registers the supertypes. It then binds each ParameterInfoEntity
 * property to an attribute: inherited properties go to the attribute already found under the
 * supertype property, and own properties go to any existing attribute before they are declared by
 * their qualified names. It ends by looking up all seven attribute ids and passing them to
 * ParameterInfoEntityGeneratedSchema, whose parameter order must match the arguments given here.
 */
package fleet.frontend.code.parameter

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.common.document.DocumentComponentEntity
import fleet.frontend.editor.EditorComponentEntity
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.frontend.layout.ActionOwnerEntity

internal object ParameterInfoEntityGeneratedRegistrar : SchemaRegistrar {
  /**
   * Runs with SchemaBuilder as receiver, so every RT call is handed this builder and all
   * registration lands in the same schema.
   */
  override fun SchemaBuilder.registerSchema(): EntityFactory {
      RTsuperclass(this, LegacyEntity::class)
      RTsuperclass(this, DocumentComponentEntity::class)
      RTsuperclass(this, EditorComponentEntity::class)
      RTsuperclass(this, LegacyEntity::class)
      RTsuperclass(this, ActionOwnerEntity::class)
      RTsuperclass(this, EditorPopupEntity::class)
      RTsuperclass(this, ParameterInfoEntity::class)
      // For own properties the lookup may return null; the let is then skipped, and only the later
      // RTdeclareAttribute call creates the attribute.
      RTfindAttribute(this, ParameterInfoEntity::infos)?.let { attr -> RTaddPropertyToAttribute(this, attr, ParameterInfoEntity::infos) }
      RTfindAttribute(this, ParameterInfoEntity::showAll)?.let { attr -> RTaddPropertyToAttribute(this, attr, ParameterInfoEntity::showAll) }
      RTfindAttribute(this, ParameterInfoEntity::parameterInfoService)?.let { attr -> RTaddPropertyToAttribute(this, attr, ParameterInfoEntity::parameterInfoService) }
      // Inherited properties reuse the supertype's attribute, so ParameterInfoEntity::anchor is
      // stored under the same id as EditorPopupEntity::anchor.
      RTfindAttribute(this, EditorPopupEntity::anchor)?.let { attr -> RTaddPropertyToAttribute(this, attr, ParameterInfoEntity::anchor) }
      RTfindAttribute(this, DocumentComponentEntity<*>::document)?.let { attr -> RTaddPropertyToAttribute(this, attr, ParameterInfoEntity::document) }
      RTfindAttribute(this, EditorComponentEntity<*>::editor)?.let { attr -> RTaddPropertyToAttribute(this, attr, ParameterInfoEntity::editor) }
      RTfindAttribute(this, EditorPopupEntity::point)?.let { attr -> RTaddPropertyToAttribute(this, attr, ParameterInfoEntity::point) }
      RTdeclareAttribute(this, ParameterInfoEntity::infos, "fleet.frontend.code.parameter.ParameterInfoEntity/infos", RTSchemaConstructor(false, false, false, false, false, false, true, false))
      RTdeclareAttribute(this, ParameterInfoEntity::parameterInfoService, "fleet.frontend.code.parameter.ParameterInfoEntity/parameterInfoService", RTSchemaConstructor(false, true, false, false, false, true, false, false))
      RTdeclareAttribute(this, ParameterInfoEntity::showAll, "fleet.frontend.code.parameter.ParameterInfoEntity/showAll", RTSchemaConstructor(false, false, false, false, false, false, true, false))
      // Each !! throws NullPointerException if an attribute still cannot be found, so the
      // declarations above must run before these lookups.
      return ParameterInfoEntityGeneratedSchema(RTfindAttribute(this, DocumentComponentEntity<*>::document)!!.toLong(), RTfindAttribute(this, EditorComponentEntity<*>::editor)!!.toLong(), RTfindAttribute(this, EditorPopupEntity::anchor)!!.toLong(), RTfindAttribute(this, EditorPopupEntity::point)!!.toLong(), RTfindAttribute(this, ParameterInfoEntity::infos)!!.toLong(), RTfindAttribute(this, ParameterInfoEntity::parameterInfoService)!!.toLong(), RTfindAttribute(this, ParameterInfoEntity::showAll)!!.toLong())
  }
}
