/*
 * Registers an entity type that has no attributes: it names its two supertypes and returns, as the
 * factory, a schema that holds no attribute ids.
 */
package fleet.frontend.layout.recovery

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

/** GENERATED */
object StartupActivityReleaseScheduledEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(StartupActivityReleaseScheduledEntity::class)
    return StartupActivityReleaseScheduledEntityGeneratedSchema()
  }
}
