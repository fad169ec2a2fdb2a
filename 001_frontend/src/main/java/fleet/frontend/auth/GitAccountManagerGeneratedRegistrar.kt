/*
 * Registers the database schema of GitAccountManager and returns the factory that builds its
 * entities.
 */
package fleet.frontend.auth

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

internal object GitAccountManagerGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Supertypes are registered from the most general one, LegacyEntity, down to GitAccountManager
    // itself.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(GitAccountManager::class)
    // If the attribute is found already, the property is attached to it before the declaration
    // below runs.
    RTfindAttribute(GitAccountManager::globalUsers)
      ?.let { attribute -> RTaddPropertyToAttribute(attribute, GitAccountManager::globalUsers) }
    RTdeclareAttribute(GitAccountManager::globalUsers,
                       "fleet.frontend.auth.GitAccountManager/globalUsers",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The !! relies on the declaration just above, and the attribute id reaches the schema as a
    // Long.
    return GitAccountManagerGeneratedSchema(RTfindAttribute(GitAccountManager::globalUsers)!!.toLong())
  }
}
