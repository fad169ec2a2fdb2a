/*
 * Registers the database schema for VcsStatusProviderEntity and returns the factory that builds
 * its entities. The steps run in a fixed order. Supertypes come first. Next, the provider property
 * is linked to an attribute if one is already known. Then the provider attribute is declared under
 * its qualified name. Last, that attribute is looked up again so its id can be stored in
 * VcsStatusProviderEntityGeneratedSchema.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object VcsStatusProviderEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(VcsStatusProviderEntity::class)

    RTfindAttribute<VcsStatusProviderEntity, VcsStatusProviderEntityGeneratedSchema>(VcsStatusProviderEntity::provider)?.let { attr ->
      RTaddPropertyToAttribute<VcsStatusProviderEntity, VcsStatusProviderEntityGeneratedSchema>(attr, VcsStatusProviderEntity::provider)
    }

    RTdeclareAttribute<VcsStatusProviderEntity, VcsStatusProviderEntityGeneratedSchema, VcsStatusProvider>(
      VcsStatusProviderEntity::provider, "fleet.frontend.VcsStatusProviderEntity/provider",
      RTSchemaConstructor<VcsStatusProvider>(false, false, false, false, false, false, true, false)
    )

    // The !! assumes the lookup succeeds after the declaration above; a null here would end
    // registration with a NullPointerException.
    return VcsStatusProviderEntityGeneratedSchema(
      RTfindAttribute<VcsStatusProviderEntity, VcsStatusProviderEntityGeneratedSchema>(VcsStatusProviderEntity::provider)!!.toLong(),
    )
  }
}
