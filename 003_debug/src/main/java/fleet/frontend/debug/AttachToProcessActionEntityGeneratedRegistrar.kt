/*
 * Registers the AttachToProcessActionEntity schema. It declares the supertypes, binds the factory
 * property to its attribute, and returns a schema that carries that attribute's id for the entity
 * implementation to use.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object AttachToProcessActionEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, AttachToProcessActionEntity::class)
    // If an attribute already exists for factory, the property is also attached to it before the
    // declaration below.
    RTfindAttribute(this, AttachToProcessActionEntity::factory)?.let { attributeId ->
      RTaddPropertyToAttribute(this, attributeId, AttachToProcessActionEntity::factory)
    }
    RTdeclareAttribute_fnNvajE(this, AttachToProcessActionEntity::factory, "fleet.frontend.debug.AttachToProcessActionEntity/factory", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The attribute is declared just above, so this lookup is expected to succeed and is asserted
    // non-null.
    return AttachToProcessActionEntityGeneratedSchema(RTfindAttribute(this, AttachToProcessActionEntity::factory)!!.toLong())
  }
}
