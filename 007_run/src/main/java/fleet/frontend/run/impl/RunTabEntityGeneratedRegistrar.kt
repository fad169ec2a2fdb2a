/*
 * Builds RunTabEntity's schema. It declares both supertypes, then declares the runNodeIdentity
 * attribute under its fully qualified name, and returns a factory holding that attribute's id.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object RunTabEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema() : EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, RunTabEntity::class)
    run {
      // If an attribute is already registered for this property, the property is attached to it
      // before the declaration below.
      RTfindAttribute(this, RunTabEntity::runNodeIdentity)?.let { existing ->
        RTaddPropertyToAttribute(this, existing, RunTabEntity::runNodeIdentity)
      }
      RTdeclareAttribute(this,RunTabEntity::runNodeIdentity, "fleet.frontend.run.impl.RunTabEntity/runNodeIdentity", RTSchemaConstructor(false,true,false,false,true,true,true,false))
    }
    // The non-null assertion depends on the declaration just above. The attribute id is widened to
    // Long for the schema.
    return RunTabEntityGeneratedSchema(RTfindAttribute(this, RunTabEntity::runNodeIdentity)!!.toLong())
  }
}
