/*
 * Builds the database schema for `ApplicationEntity` and returns the factory that creates its
 * instances. It first registers the supertypes. It then attaches each property to its attribute if
 * that attribute is already found, and declares both attributes under qualified names. Finally it
 * reads back their ids as `Long` values.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object ApplicationEntityGeneratedRegistrar : SchemaRegistrar {
  override fun `SchemaBuilder`.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(ApplicationEntity::class)
    RTfindAttribute(ApplicationEntity::hostId)?.let {
      RTaddPropertyToAttribute(it, ApplicationEntity::hostId)
    }
    RTfindAttribute(ApplicationEntity::localServicesHostId)?.let {
      RTaddPropertyToAttribute(it, ApplicationEntity::localServicesHostId)
    }
    // Both attributes use the same constructor flags. They differ from the `approvedConfig`
    // attribute's flags only in the seventh, which is true here.
    RTdeclareAttribute(ApplicationEntity::hostId,
                       "fleet.frontend.ApplicationEntity/hostId",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(ApplicationEntity::localServicesHostId,
                       "fleet.frontend.ApplicationEntity/localServicesHostId",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The `!!` relies on the declarations above having made both attributes findable. The ids
    // become the fields that the generated impl passes to `RTget` and `RTset`.
    return ApplicationEntityGeneratedSchema(
      RTfindAttribute(ApplicationEntity::hostId)!!.toLong(),
      RTfindAttribute(ApplicationEntity::localServicesHostId)!!.toLong()
    )
  }
}
