/*
 * Builds the database schema for LanguageDetectorEntity and returns a factory holding the numeric
 * ids of its two attributes. It first registers LegacyEntity and LanguageDetectorEntity as
 * supertypes. It then links the detector and priority properties to any attributes the builder
 * already knows. Next it declares both attributes under their qualified names. The final lookups
 * use !!, so they must stay after the declarations, or they throw on a null id.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object LanguageDetectorEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, LanguageDetectorEntity::class)
    // RTfindAttribute returns null when the builder has no such attribute yet, and the ?.let then
    // skips attaching the property.
    RTfindAttribute(this, LanguageDetectorEntity::priority)?.let { attrId ->
      RTaddPropertyToAttribute(this, attrId, LanguageDetectorEntity::priority)
    }
    RTfindAttribute(this, LanguageDetectorEntity::detector)?.let { attrId ->
      RTaddPropertyToAttribute(this, attrId, LanguageDetectorEntity::detector)
    }
    RTdeclareAttribute_fnNvajE(this, LanguageDetectorEntity::detector, "fleet.frontend.document.LanguageDetectorEntity/detector", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, LanguageDetectorEntity::priority, "fleet.frontend.document.LanguageDetectorEntity/priority", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The order of arguments must match the constructor of LanguageDetectorEntityGeneratedSchema,
    // which takes detector first and priority second.
    return LanguageDetectorEntityGeneratedSchema(
      RTfindAttribute(this, LanguageDetectorEntity::detector)!!.toLong(),
      RTfindAttribute(this, LanguageDetectorEntity::priority)!!.toLong()
    )
  }
}
