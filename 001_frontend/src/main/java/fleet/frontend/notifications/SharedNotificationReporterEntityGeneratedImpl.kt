/*
 * Implements the reporter entity's two properties by delegating to RTget and RTset, using
 * attribute ids taken from the schema object that constructed it. Reads cast the stored value back
 * to the property type, so a value of another type under that attribute fails with
 * ClassCastException on read.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.notifications.SharedNotificationEntity
import kotlin.reflect.KClass

class SharedNotificationReporterEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: SharedNotificationReporterEntityGeneratedSchema
) : BaseEntity(eid, SharedNotificationReporterEntity::class, initialized), SharedNotificationReporterEntity {

  override var kClass: KClass<*>
    get() {
      return RTget(this@SharedNotificationReporterEntityGeneratedImpl, entitySchema.kClassAttr) as KClass<*>
    }
    set(value) {
      RTset(this@SharedNotificationReporterEntityGeneratedImpl, entitySchema.kClassAttr, value)
    }

  override var reporter: SharedNotificationReporter<SharedNotificationEntity>
    get() {
      // Only the interface type is checked at runtime; its type argument is erased.
      return RTget(this@SharedNotificationReporterEntityGeneratedImpl, entitySchema.reporterAttr) as SharedNotificationReporter<SharedNotificationEntity>
    }
    set(value) {
      RTset(this@SharedNotificationReporterEntityGeneratedImpl, entitySchema.reporterAttr, value)
    }
}
