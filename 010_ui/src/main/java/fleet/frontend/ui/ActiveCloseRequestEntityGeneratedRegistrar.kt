/*
 * Registers the schema of ActiveCloseRequestEntity. It records LegacyEntity and
 * ActiveCloseRequestEntity as superclasses, declares no attributes because the interface has none,
 * and returns a factory that builds its entity objects.
 */
package fleet.frontend.ui

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object ActiveCloseRequestEntityGeneratedRegistrar : SchemaRegistrar {

  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(builder = this, entityClass = LegacyEntity::class)
    RTsuperclass(builder = this, entityClass = ActiveCloseRequestEntity::class)
    return ActiveCloseRequestEntityGeneratedSchema()
  }
}
