/*
 * Builds the entity's schema and returns a factory holding the two attribute ids. It records the
 * superclasses, attaches each property to its attribute if that attribute is already found,
 * declares both attributes with their flags, then looks them up again. Each property is therefore
 * looked up twice: before declaration, the ?.let attaches the property only when the attribute
 * exists, while after declaration the !! expects it to be present.
 */
package fleet.frontend.ui.places

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object PlacesTreeGroupSettingsEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, PlacesTreeGroupSettingsEntity::class)
    RTfindAttribute(this, PlacesTreeGroupSettingsEntity::groupRules)?.let {
      RTaddPropertyToAttribute(this, it, PlacesTreeGroupSettingsEntity::groupRules)
    }
    RTfindAttribute(this, PlacesTreeGroupSettingsEntity::lifetime)?.let {
      RTaddPropertyToAttribute(this, it, PlacesTreeGroupSettingsEntity::lifetime)
    }
    // groupRules is neither an indexed scalar nor an indexed reference.
    RTdeclareAttribute(this, PlacesTreeGroupSettingsEntity::groupRules, "fleet.frontend.ui.places.PlacesTreeGroupSettingsEntity/groupRules", RTSchemaConstructor(indexedScalar = false, indexedReference = false, isComponent = false, cardOne = false, unique = false, unmovable = false, isTx = true, isHistoryUnique = false))
    // Unlike groupRules, lifetime is an indexed reference and is marked unmovable.
    RTdeclareAttribute(this, PlacesTreeGroupSettingsEntity::lifetime, "fleet.frontend.ui.places.PlacesTreeGroupSettingsEntity/lifetime", RTSchemaConstructor(indexedScalar = false, indexedReference = true, isComponent = false, cardOne = false, unique = false, unmovable = true, isTx = true, isHistoryUnique = false))
    // Each !! throws if an attribute still cannot be found after being declared; both results are
    // converted to Long for the schema.
    return PlacesTreeGroupSettingsEntityGeneratedSchema(RTfindAttribute(this, PlacesTreeGroupSettingsEntity::groupRules)!!.toLong(), RTfindAttribute(this, PlacesTreeGroupSettingsEntity::lifetime)!!.toLong())
  }
}
