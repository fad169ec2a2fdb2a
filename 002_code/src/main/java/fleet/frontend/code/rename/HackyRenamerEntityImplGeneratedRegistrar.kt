/*
 * Registers the renamer entity's schema by declaring its three supertypes in order, from
 * LegacyEntity to HackyRenamerEntityImpl. It returns a factory without attribute ids, since the
 * entity stores no properties.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.frontend.actions.HackyRenamerEntity

public object HackyRenamerEntityImplGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, HackyRenamerEntity::class)
    RTsuperclass(this, HackyRenamerEntityImpl::class)
    return HackyRenamerEntityImplGeneratedSchema()
  }
}
