/*
 * Registers the database schema of SolutionPropertySettingEntity and returns the factory that
 * holds its attribute ids. registerSchema first names the entity's superclasses, then declares its
 * four attributes through the local declare helper. Only after that does it look each attribute up
 * again to build SolutionPropertySettingEntityGeneratedSchema. Those lookups depend on the
 * declarations having run earlier in the same builder, so the declare calls must stay before the
 * return.
 */
package fleet.frontend.settings.layout

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import kotlin.reflect.KProperty1

object SolutionPropertySettingEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(SolutionPropertySettingEntity::class)
    // Each attribute is keyed by the entity's qualified name followed by a slash and the property
    // name, for example SolutionPropertySettingEntity/root. Every attribute is single-valued,
    // non-unique and pure, and it is indexed exactly when it cascades deletes.
    fun declare(property: KProperty1<SolutionPropertySettingEntity, *>, isRequired: Boolean, isCascadeDeleteBy: Boolean = false) {
      // When an attribute already exists for this property, the property is attached to it before
      // the declaration.
      RTfindAttribute(property)?.run { RTaddPropertyToAttribute(this, property) }
      RTdeclareAttribute(property,
                         "fleet.frontend.settings.layout.SolutionPropertySettingEntity/${property.name}",
                         RTSchemaConstructor(isUnique = false,
                                             isCascadeDeleteBy = isCascadeDeleteBy,
                                             isComponent = false,
                                             isIndexed = isCascadeDeleteBy,
                                             isMultiCardinality = false,
                                             isRequired = isRequired,
                                             isPure = true,
                                             isType = false))
    }
    declare(SolutionPropertySettingEntity::name, isRequired = true)
    declare(SolutionPropertySettingEntity::options, isRequired = true)
    // The root is a reference: deleting the project root deletes the setting.
    declare(SolutionPropertySettingEntity::root, isRequired = true, isCascadeDeleteBy = true)
    // value is the only attribute declared as not required, so a setting entity can exist without
    // one.
    declare(SolutionPropertySettingEntity::value, isRequired = false)
    // The !! calls hold because each of these four properties was declared just above. Each id is
    // converted with toLong for the schema.
    return SolutionPropertySettingEntityGeneratedSchema(
      nameAttr = RTfindAttribute(SolutionPropertySettingEntity::name)!!.toLong(),
      optionsAttr = RTfindAttribute(SolutionPropertySettingEntity::options)!!.toLong(),
      rootAttr = RTfindAttribute(SolutionPropertySettingEntity::root)!!.toLong(),
      valueAttr = RTfindAttribute(SolutionPropertySettingEntity::value)!!.toLong(),
    )
  }
}
