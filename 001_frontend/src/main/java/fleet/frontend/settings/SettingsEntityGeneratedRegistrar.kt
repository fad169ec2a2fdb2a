/*
 * Builds the database schema for SettingsEntity inside the SchemaBuilder it receives and returns
 * an EntityFactory that holds the fourteen attribute handles. The single method runs in a fixed
 * sequence. It records LegacyEntity and then SettingsEntity as superclasses, links each property
 * to any attribute the builder can already find, and declares one attribute per property. It then
 * looks all fourteen up again to construct SettingsEntityGeneratedSchema. All state lives in the
 * receiver builder, and the object itself keeps none.
 */
package fleet.frontend.settings

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object SettingsEntityGeneratedRegistrar : SchemaRegistrar {
    /**
     * This is an extension on SchemaBuilder, so every RT call passes this, the builder, and not
     * the registrar object. The handles in the returned factory all come from that same builder.
     */
    override fun SchemaBuilder.registerSchema (): EntityFactory {
        // Both superclasses are registered before any attribute lookup, so the lookups below see
        // whatever the builder holds after these two calls.
        RTsuperclass(this, LegacyEntity::class)
        RTsuperclass(this, SettingsEntity::class)
        // Each run block repeats one pattern for one property: look up an attribute by property
        // reference and attach the property only when the lookup finds one. A null result is
        // skipped silently, so this stage throws nothing for a property that has no attribute yet.
        run {
            val prop = RTfindAttribute(this, SettingsEntity::key)
            if (prop != null) {
                RTaddPropertyToAttribute(this, prop, SettingsEntity::key)
            }
        }
        run {
            val prop = RTfindAttribute(this, SettingsEntity::locations)
            if (prop != null) {
                RTaddPropertyToAttribute(this, prop, SettingsEntity::locations)
            }
        }
        run {
            val prop = RTfindAttribute(this, SettingsEntity::setting)
            if (prop != null) {
                RTaddPropertyToAttribute(this, prop, SettingsEntity::setting)
            }
        }
        run {
            val prop = RTfindAttribute(this, SettingsEntity::reporter)
            if (prop != null) {
                RTaddPropertyToAttribute(this, prop, SettingsEntity::reporter)
            }
        }
        run {
            val prop = RTfindAttribute(this, SettingsEntity::priority)
            if (prop != null) {
                RTaddPropertyToAttribute(this, prop, SettingsEntity::priority)
            }
        }
        run {
            val prop = RTfindAttribute(this, SettingsEntity::presentableName)
            if (prop != null) {
                RTaddPropertyToAttribute(this, prop, SettingsEntity::presentableName)
            }
        }
        run {
            val prop = RTfindAttribute(this, SettingsEntity::optionsNames)
            if (prop != null) {
                RTaddPropertyToAttribute(this, prop, SettingsEntity::optionsNames)
            }
        }
        run {
            val prop = RTfindAttribute(this, SettingsEntity::aliases)
            if (prop != null) {
                RTaddPropertyToAttribute(this, prop, SettingsEntity::aliases)
            }
        }
        run {
            val prop = RTfindAttribute(this, SettingsEntity::group)
            if (prop != null) {
                RTaddPropertyToAttribute(this, prop, SettingsEntity::group)
            }
        }
        run {
            val prop = RTfindAttribute(this, SettingsEntity::forciblyHiddenFromUi)
            if (prop != null) {
                RTaddPropertyToAttribute(this, prop, SettingsEntity::forciblyHiddenFromUi)
            }
        }
        run {
            val prop = RTfindAttribute(this, SettingsEntity::units)
            if (prop != null) {
                RTaddPropertyToAttribute(this, prop, SettingsEntity::units)
            }
        }
        run {
            val prop = RTfindAttribute(this, SettingsEntity::dependency)
            if (prop != null) {
                RTaddPropertyToAttribute(this, prop, SettingsEntity::dependency)
            }
        }
        run {
            val prop = RTfindAttribute(this, SettingsEntity::renderer)
            if (prop != null) {
                RTaddPropertyToAttribute(this, prop, SettingsEntity::renderer)
            }
        }
        // This is the last of the fourteen blocks. A property added to SettingsEntity needs a
        // block here, a declaration below and an argument to the schema constructor at the end.
        run {
            val prop = RTfindAttribute(this, SettingsEntity::suffixRender)
            if (prop != null) {
                RTaddPropertyToAttribute(this, prop, SettingsEntity::suffixRender)
            }
        }
        // Each attribute is named by the qualified class name, a slash and the property name, for
        // example "fleet.frontend.settings.SettingsEntity/aliases". Renaming the property or
        // moving the class changes that string. RTSchemaConstructor takes eight positional
        // booleans, and here only the seventh is true.
        RTdeclareAttribute_fnNvajE(this, SettingsEntity::aliases, "fleet.frontend.settings.SettingsEntity/aliases", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, true, false))
        // Seven attributes pass all eight flags false: dependency, optionsNames, presentableName,
        // renderer, reporter, suffixRender and units. Five set the seventh flag alone: aliases,
        // forciblyHiddenFromUi, group, priority and setting.
        RTdeclareAttribute_fnNvajE(this, SettingsEntity::dependency, "fleet.frontend.settings.SettingsEntity/dependency", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, false, false))
        RTdeclareAttribute_fnNvajE(this, SettingsEntity::forciblyHiddenFromUi, "fleet.frontend.settings.SettingsEntity/forciblyHiddenFromUi", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, true, false))
        RTdeclareAttribute_fnNvajE(this, SettingsEntity::group, "fleet.frontend.settings.SettingsEntity/group", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, true, false))
        // key sets the third, fourth and seventh flags, a combination no other attribute here
        // uses.
        RTdeclareAttribute_fnNvajE(this, SettingsEntity::key, "fleet.frontend.settings.SettingsEntity/key", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, true, true, false, false, true, false))
        // locations is the only attribute with the first flag true. It and key are the only two
        // with the third flag set.
        RTdeclareAttribute_fnNvajE(this, SettingsEntity::locations, "fleet.frontend.settings.SettingsEntity/locations", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(true, false, true, false, false, false, false, false))
        RTdeclareAttribute_fnNvajE(this, SettingsEntity::optionsNames, "fleet.frontend.settings.SettingsEntity/optionsNames", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, false, false))
        RTdeclareAttribute_fnNvajE(this, SettingsEntity::presentableName, "fleet.frontend.settings.SettingsEntity/presentableName", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, false, false))
        RTdeclareAttribute_fnNvajE(this, SettingsEntity::priority, "fleet.frontend.settings.SettingsEntity/priority", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, true, false))
        RTdeclareAttribute_fnNvajE(this, SettingsEntity::renderer, "fleet.frontend.settings.SettingsEntity/renderer", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, false, false))
        RTdeclareAttribute_fnNvajE(this, SettingsEntity::reporter, "fleet.frontend.settings.SettingsEntity/reporter", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, false, false))
        RTdeclareAttribute_fnNvajE(this, SettingsEntity::setting, "fleet.frontend.settings.SettingsEntity/setting", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, true, false))
        RTdeclareAttribute_fnNvajE(this, SettingsEntity::suffixRender, "fleet.frontend.settings.SettingsEntity/suffixRender", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, false, false))
        RTdeclareAttribute_fnNvajE(this, SettingsEntity::units, "fleet.frontend.settings.SettingsEntity/units", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, false, false))
        // Each lookup ends in !!, which throws NullPointerException if the builder yields null for
        // that property. The fourteen arguments are positional and follow the same alphabetical
        // order as the declarations, from aliases to units. Swapping two would pass attributes to
        // the wrong constructor parameters.
        return SettingsEntityGeneratedSchema(RTfindAttribute(this, SettingsEntity::aliases)!!, RTfindAttribute(this, SettingsEntity::dependency)!!, RTfindAttribute(this, SettingsEntity::forciblyHiddenFromUi)!!, RTfindAttribute(this, SettingsEntity::group)!!, RTfindAttribute(this, SettingsEntity::key)!!, RTfindAttribute(this, SettingsEntity::locations)!!, RTfindAttribute(this, SettingsEntity::optionsNames)!!, RTfindAttribute(this, SettingsEntity::presentableName)!!, RTfindAttribute(this, SettingsEntity::priority)!!, RTfindAttribute(this, SettingsEntity::renderer)!!, RTfindAttribute(this, SettingsEntity::reporter)!!, RTfindAttribute(this, SettingsEntity::setting)!!, RTfindAttribute(this, SettingsEntity::suffixRender)!!, RTfindAttribute(this, SettingsEntity::units)!!)
    }
}
