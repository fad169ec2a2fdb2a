/*
 * Registers SettingsCustomPropertyEntity's schema: it records the supertypes, links the group and
 * property Kotlin properties to any attributes already present, declares both attributes under
 * fully qualified names, and returns a factory holding their ids.
 */
package fleet.frontend.settings

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import kotlin.reflect.KProperty1

object SettingsCustomPropertyEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this@registerSchema, LegacyEntity::class)
    RTsuperclass(this@registerSchema, SettingsCustomPropertyEntity::class)

    // If an attribute for group already exists, it is reused by attaching this property to it;
    // otherwise the declaration below supplies it.
    val attr_2: Long? = RTfindAttribute(this@registerSchema, SettingsCustomPropertyEntity::group as KProperty1<*, *>)
    if (attr_2 != null) RTaddPropertyToAttribute(this@registerSchema, attr_2, SettingsCustomPropertyEntity::group as KProperty1<*, *>)

    val attr_3: Long? = RTfindAttribute(this@registerSchema, SettingsCustomPropertyEntity::property as KProperty1<*, *>)
    if (attr_3 != null) RTaddPropertyToAttribute(this@registerSchema, attr_3, SettingsCustomPropertyEntity::property as KProperty1<*, *>)


    // group and property are declared with flag sets that differ only in the third and fourth
    // positions.
    RTdeclareAttribute_fnNvajE(this@registerSchema, SettingsCustomPropertyEntity::group as KProperty1<*, *>, "fleet.frontend.settings.SettingsCustomPropertyEntity/group", RTSchemaConstructor(false, false, true, true, false, false, true, false))

    RTdeclareAttribute_fnNvajE(this@registerSchema, SettingsCustomPropertyEntity::property as KProperty1<*, *>, "fleet.frontend.settings.SettingsCustomPropertyEntity/property", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Both ids are looked up again after the declarations; the !! throws if either attribute is
    // still absent.
    return SettingsCustomPropertyEntityGeneratedSchema(groupAttr = RTfindAttribute(this@registerSchema, SettingsCustomPropertyEntity::group as KProperty1<*, *>)!!.toLong(), propertyAttr = RTfindAttribute(this@registerSchema, SettingsCustomPropertyEntity::property as KProperty1<*, *>)!!.toLong())
  }
}
