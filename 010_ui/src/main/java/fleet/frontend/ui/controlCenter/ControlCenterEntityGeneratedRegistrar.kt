/*
 * Builds the database schema for ControlCenterEntity and returns the factory that creates its
 * instances. registerSchema declares the supertypes, links the provider property to an attribute
 * if one already exists, declares the attribute, then looks up its id to build
 * ControlCenterEntityGeneratedSchema.
 */
package fleet.frontend.ui.controlCenter

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object ControlCenterEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, ControlCenterEntity::class)
    RTfindAttribute(this, ControlCenterEntity::provider)?.also { attributeId ->
      RTaddPropertyToAttribute(this, attributeId, ControlCenterEntity::provider)
    }
    // The provider attribute holds one non-null reference, indexed by entity id, not unique and
    // not cascading on deletion.
    RTdeclareAttribute(this, ControlCenterEntity::provider,
                       "fleet.frontend.ui.controlCenter.ControlCenterEntity/provider",
                       RTSchemaConstructor(valueType = false, isMultiple = false, isNullable = false, isComponent = false, isIndexedByValue = false, forCascadeDeletion = false,
                                           isIndexedByEntityId = true, isUnique = false))
    // The !! relies on the declaration above having registered the attribute.
    return ControlCenterEntityGeneratedSchema(RTfindAttribute(this, ControlCenterEntity::provider)!!.toLong())
  }
}
