/*
 * Registers the schema for ViewEntity and returns the factory that builds its entities. It names
 * the supertype chain, then attaches each of the eighteen properties to any attribute that already
 * exists for it. Next it declares the fifteen attributes ViewEntity owns under qualified names.
 * Finally it looks all eighteen up again to build ViewEntityGeneratedSchema. parent, focusCounter
 * and useCounter are never declared here, so they must already be registered when this runs, or
 * the final lookups throw.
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
import fleet.frontend.layout.ActionOwnerEntity
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.TabEntity

object ViewEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // The supertypes run from LegacyEntity through LayoutEntity, ActionOwnerEntity and TabEntity
    // to ViewEntity. No property lookup below goes through ActionOwnerEntity.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(LayoutEntity::class)
    RTsuperclass(ActionOwnerEntity::class)
    RTsuperclass(TabEntity::class)
    RTsuperclass(ViewEntity::class)
    // A lookup that finds an attribute attaches the ViewEntity<*> property to it; one that finds
    // nothing is skipped without error. For the three tab properties this is the only linking
    // step, since no declaration follows for them.
    RTfindAttribute(ViewEntity<*>::parent)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::parent)
    }
    RTfindAttribute(ViewEntity<*>::focusCounter)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::focusCounter)
    }
    RTfindAttribute(ViewEntity<*>::useCounter)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::useCounter)
    }
    // For the fifteen properties declared below, the lookup runs before their declaration. It
    // therefore finds an attribute only if one already exists for that property.
    RTfindAttribute(ViewEntity<*>::viewType)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::viewType)
    }
    RTfindAttribute(ViewEntity<*>::userEntity)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::userEntity)
    }
    RTfindAttribute(ViewEntity<*>::renderer)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::renderer)
    }
    RTfindAttribute(ViewEntity<*>::headerDescriptor)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::headerDescriptor)
    }
    RTfindAttribute(ViewEntity<*>::closingPolicyDescriptor)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::closingPolicyDescriptor)
    }
    RTfindAttribute(ViewEntity<*>::statusBarDescriptor)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::statusBarDescriptor)
    }
    RTfindAttribute(ViewEntity<*>::stateGetter)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::stateGetter)
    }
    RTfindAttribute(ViewEntity<*>::persistentStateGetter)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::persistentStateGetter)
    }
    RTfindAttribute(ViewEntity<*>::navigatorFactory)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::navigatorFactory)
    }
    RTfindAttribute(ViewEntity<*>::actionContextBuilder)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::actionContextBuilder)
    }
    RTfindAttribute(ViewEntity<*>::sharedId)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::sharedId)
    }
    RTfindAttribute(ViewEntity<*>::saveSensitive)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::saveSensitive)
    }
    // displayName overrides a TabEntity member, yet it is declared below under the ViewEntity
    // name, like the view's own properties.
    RTfindAttribute(ViewEntity<*>::displayName)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::displayName)
    }
    RTfindAttribute(ViewEntity<*>::viewTypeFocusCounter)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::viewTypeFocusCounter)
    }
    RTfindAttribute(ViewEntity<*>::viewTypeShowCounter)?.let {
      RTaddPropertyToAttribute(it, ViewEntity<*>::viewTypeShowCounter)
    }
    // viewType and userEntity are the only declarations whose flag set is not all false. The flags
    // are positional, so reordering them changes which option each value sets.
    RTdeclareAttribute(ViewEntity<*>::viewType, "fleet.frontend.navigation.ViewEntity/viewType",
                       RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // userEntity carries @CascadeDeleteBy in ViewEntity. Its flags set three positions, one of
    // them shared with viewType.
    RTdeclareAttribute(ViewEntity<*>::userEntity, "fleet.frontend.navigation.ViewEntity/userEntity",
                       RTSchemaConstructor(false, true, false, false, false, true, true, false))
    // The renderer, the three descriptors, the getters and the remaining attributes are all
    // declared with the same all-false flags.
    RTdeclareAttribute(ViewEntity<*>::renderer, "fleet.frontend.navigation.ViewEntity/renderer",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(ViewEntity<*>::headerDescriptor, "fleet.frontend.navigation.ViewEntity/headerDescriptor",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(ViewEntity<*>::closingPolicyDescriptor, "fleet.frontend.navigation.ViewEntity/closingPolicyDescriptor",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(ViewEntity<*>::statusBarDescriptor, "fleet.frontend.navigation.ViewEntity/statusBarDescriptor",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(ViewEntity<*>::stateGetter, "fleet.frontend.navigation.ViewEntity/stateGetter",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(ViewEntity<*>::persistentStateGetter, "fleet.frontend.navigation.ViewEntity/persistentStateGetter",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(ViewEntity<*>::navigatorFactory, "fleet.frontend.navigation.ViewEntity/navigatorFactory",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(ViewEntity<*>::actionContextBuilder, "fleet.frontend.navigation.ViewEntity/actionContextBuilder",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(ViewEntity<*>::sharedId, "fleet.frontend.navigation.ViewEntity/sharedId",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(ViewEntity<*>::saveSensitive, "fleet.frontend.navigation.ViewEntity/saveSensitive",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(ViewEntity<*>::displayName, "fleet.frontend.navigation.ViewEntity/displayName",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(ViewEntity<*>::viewTypeFocusCounter, "fleet.frontend.navigation.ViewEntity/viewTypeFocusCounter",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute(ViewEntity<*>::viewTypeShowCounter, "fleet.frontend.navigation.ViewEntity/viewTypeShowCounter",
                       RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // Every lookup here uses !!, so a property whose attribute was registered neither by a
    // supertype nor by the declarations above throws NullPointerException. Arguments are
    // positional and must follow ViewEntityGeneratedSchema's parameter order. A swap would make a
    // getter in ViewEntityGeneratedImpl read another property's attribute and fail its cast.
    return ViewEntityGeneratedSchema(
      RTfindAttribute(ViewEntity<*>::parent)!!.toLong(),
      RTfindAttribute(ViewEntity<*>::focusCounter)!!.toLong(),
      RTfindAttribute(ViewEntity<*>::useCounter)!!.toLong(),
      RTfindAttribute(ViewEntity<*>::viewType)!!.toLong(),
      RTfindAttribute(ViewEntity<*>::userEntity)!!.toLong(),
      RTfindAttribute(ViewEntity<*>::renderer)!!.toLong(),
      RTfindAttribute(ViewEntity<*>::headerDescriptor)!!.toLong(),
      RTfindAttribute(ViewEntity<*>::closingPolicyDescriptor)!!.toLong(),
      RTfindAttribute(ViewEntity<*>::statusBarDescriptor)!!.toLong(),
      RTfindAttribute(ViewEntity<*>::stateGetter)!!.toLong(),
      RTfindAttribute(ViewEntity<*>::persistentStateGetter)!!.toLong(),
      RTfindAttribute(ViewEntity<*>::navigatorFactory)!!.toLong(),
      RTfindAttribute(ViewEntity<*>::actionContextBuilder)!!.toLong(),
      RTfindAttribute(ViewEntity<*>::sharedId)!!.toLong(),
      RTfindAttribute(ViewEntity<*>::saveSensitive)!!.toLong(),
      RTfindAttribute(ViewEntity<*>::displayName)!!.toLong(),
      RTfindAttribute(ViewEntity<*>::viewTypeFocusCounter)!!.toLong(),
      RTfindAttribute(ViewEntity<*>::viewTypeShowCounter)!!.toLong(),
    )
  }
}
