/*
 * Registers the schema for RecentNavigationEntity and returns the factory that creates its
 * entities. It names the supertypes and attaches each property to any attribute that already
 * exists for it. It then declares the five attributes under qualified names and looks all five up
 * again to build RecentNavigationEntityGeneratedSchema. The final lookups depend on the
 * declarations that come before them.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object RecentNavigationEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(RecentNavigationEntity::class)
    // This lookup may return null, and the property is then skipped without error; it is still
    // declared below.
    RTfindAttribute(RecentNavigationEntity::key)?.let {
      RTaddPropertyToAttribute(it, RecentNavigationEntity::key)
    }
    RTfindAttribute(RecentNavigationEntity::title)?.let {
      RTaddPropertyToAttribute(it, RecentNavigationEntity::title)
    }
    RTfindAttribute(RecentNavigationEntity::icon)?.let {
      RTaddPropertyToAttribute(it, RecentNavigationEntity::icon)
    }
    RTfindAttribute(RecentNavigationEntity::navigationParameters)?.let {
      RTaddPropertyToAttribute(it, RecentNavigationEntity::navigationParameters)
    }
    RTfindAttribute(RecentNavigationEntity::counter)?.let {
      RTaddPropertyToAttribute(it, RecentNavigationEntity::counter)
    }
    // Each declaration ties a property to a fully qualified name and a flag set. All five here use
    // the same all-false flags, which are passed by position.
    RTdeclareAttribute(RecentNavigationEntity::key, "fleet.frontend.navigation.RecentNavigationEntity/key",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(RecentNavigationEntity::title, "fleet.frontend.navigation.RecentNavigationEntity/title",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(RecentNavigationEntity::icon, "fleet.frontend.navigation.RecentNavigationEntity/icon",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(RecentNavigationEntity::navigationParameters, "fleet.frontend.navigation.RecentNavigationEntity/navigationParameters",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(RecentNavigationEntity::counter, "fleet.frontend.navigation.RecentNavigationEntity/counter",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // Arguments are positional and match the schema's order: key, title, icon,
    // navigationParameters, counter. A swap would make a property read another attribute. Each !!
    // throws NullPointerException if a declaration above did not register its attribute.
    return RecentNavigationEntityGeneratedSchema(
      RTfindAttribute(RecentNavigationEntity::key)!!.toLong(),
      RTfindAttribute(RecentNavigationEntity::title)!!.toLong(),
      RTfindAttribute(RecentNavigationEntity::icon)!!.toLong(),
      RTfindAttribute(RecentNavigationEntity::navigationParameters)!!.toLong(),
      RTfindAttribute(RecentNavigationEntity::counter)!!.toLong(),
    )
  }
}
