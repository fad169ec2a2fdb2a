/*
 * Registers the schema for SettingsGroupReactiveFetchingEntity with a SchemaBuilder and returns
 * the factory that creates its entity objects. The steps run in a fixed order. First the two
 * supertypes are named. Next each property is bound to an attribute the builder already has, if
 * there is one. Then both attributes are declared with their flags. Last, the attributes are
 * looked up again so their ids can be passed to the schema.
 */
package fleet.frontend.settings

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object SettingsGroupReactiveFetchingEntityGeneratedRegistrar : SchemaRegistrar {
    public override fun SchemaBuilder.registerSchema(): EntityFactory {
        com.jetbrains.rhizomedb.impl.RTsuperclass(this, LegacyEntity::class)
        com.jetbrains.rhizomedb.impl.RTsuperclass(this, fleet.frontend.settings.SettingsGroupReactiveFetchingEntity::class)
        // A null result means the builder has no such attribute yet, and binding is skipped; the
        // declarations below create the attribute.
        val groupAttr: Long? = com.jetbrains.rhizomedb.impl.RTfindAttribute(this, fleet.frontend.settings.SettingsGroupReactiveFetchingEntity::group)
        if ((groupAttr != null)) {
            com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute(this, groupAttr, fleet.frontend.settings.SettingsGroupReactiveFetchingEntity::group)
        }
        val lambdaAttr: Long? = com.jetbrains.rhizomedb.impl.RTfindAttribute(this, fleet.frontend.settings.SettingsGroupReactiveFetchingEntity::`lambda`)
        if ((lambdaAttr != null)) {
            com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute(this, lambdaAttr, fleet.frontend.settings.SettingsGroupReactiveFetchingEntity::`lambda`)
        }
        // Of the two attributes, only group is declared UNIQUE and COMPONENT; lambda sets neither
        // flag. Both are marked GENERATED and not INDEXED.
        com.jetbrains.rhizomedb.impl.RTdeclareAttribute(this, fleet.frontend.settings.SettingsGroupReactiveFetchingEntity::group, "fleet.frontend.settings.SettingsGroupReactiveFetchingEntity/group", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(INDEXED = false, DROP_VALUES = false, UNIQUE = true, COMPONENT = true, USED_IN_INDICES = false, UNIQUE_BY_ENTITY = false, GENERATED = true, TRANSACTIONAL = false))
        com.jetbrains.rhizomedb.impl.RTdeclareAttribute(this, fleet.frontend.settings.SettingsGroupReactiveFetchingEntity::`lambda`, "fleet.frontend.settings.SettingsGroupReactiveFetchingEntity/lambda", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(INDEXED = false, DROP_VALUES = false, UNIQUE = false, COMPONENT = false, USED_IN_INDICES = false, UNIQUE_BY_ENTITY = false, GENERATED = true, TRANSACTIONAL = false))
        // The !! throws if either lookup fails, so this relies on the declarations above. The ids
        // are passed as group, then lambda, which matches the schema constructor's parameter
        // order.
        return fleet.frontend.settings.SettingsGroupReactiveFetchingEntityGeneratedSchema(com.jetbrains.rhizomedb.impl.RTfindAttribute(this, fleet.frontend.settings.SettingsGroupReactiveFetchingEntity::group)!!.toLong(), com.jetbrains.rhizomedb.impl.RTfindAttribute(this, fleet.frontend.settings.SettingsGroupReactiveFetchingEntity::`lambda`)!!.toLong())
    }
}
