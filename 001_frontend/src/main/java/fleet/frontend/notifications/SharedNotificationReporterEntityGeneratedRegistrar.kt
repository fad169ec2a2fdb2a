/*
 * Registers the reporter entity's schema: it declares LegacyEntity and
 * SharedNotificationReporterEntity as supertypes, ties both properties to attributes, and returns
 * a schema holding the attribute ids that the entity implementation uses for reads and writes.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object SharedNotificationReporterEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, SharedNotificationReporterEntity::class)
    // Reuses an attribute already known to the builder for this property; when none is found the
    // call is skipped.
    RTfindAttribute(this, SharedNotificationReporterEntity::kClass)?.let { RTaddPropertyToAttribute(this, it, SharedNotificationReporterEntity::kClass) }
    RTfindAttribute(this, SharedNotificationReporterEntity::reporter)?.let { RTaddPropertyToAttribute(this, it, SharedNotificationReporterEntity::reporter) }
    // Attribute names are the fully qualified interface name plus the property; the two flag sets
    // differ only in the fourth position.
    RTdeclareAttribute_fnNvajE(this, SharedNotificationReporterEntity::kClass, "fleet.frontend.notifications.SharedNotificationReporterEntity/kClass", RTSchemaConstructor(false, false, false, true, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, SharedNotificationReporterEntity::reporter, "fleet.frontend.notifications.SharedNotificationReporterEntity/reporter", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The attributes are looked up again after declaration; the non-null assertions throw if
    // either attribute still cannot be found.
    return SharedNotificationReporterEntityGeneratedSchema(RTfindAttribute(this, SharedNotificationReporterEntity::kClass)!!.toLong(), RTfindAttribute(this, SharedNotificationReporterEntity::reporter)!!.toLong())
  }
}
