/*
 * Builds the schema for SettingsTabEntity. registerSchema records the entity's supertypes and
 * declares the navigationCommands attribute under a fully qualified name. It then looks that
 * attribute up again to get its numeric id, which it wraps in a SettingsTabEntityGeneratedSchema
 * that also serves as the factory for entity instances.
 */
package fleet.frontend.settings.entity

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object SettingsTabEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, SettingsTabEntity::class)
    val existingAttribute = RTfindAttribute(this, SettingsTabEntity::navigationCommands)
    // When this builder already knows the attribute, the property is bound to it before the
    // declaration below.
    if (existingAttribute != null) {
      RTaddPropertyToAttribute(this, existingAttribute, SettingsTabEntity::navigationCommands)
    }
    RTdeclareAttribute_fnNvajE(this, SettingsTabEntity::navigationCommands,
                               "fleet.frontend.settings.entity.SettingsTabEntity/navigationCommands",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    val entitySchema = SettingsTabEntityGeneratedSchema(
    RTfindAttribute(this, SettingsTabEntity::navigationCommands)!!.toLong(),
    )
    return entitySchema
  }
}
