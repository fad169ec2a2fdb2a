/*
 * Database entity that maps a Kotlin class, unique across entities, to the reporter for shared
 * notifications of that type.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.common.notifications.SharedNotificationEntity
import kotlin.reflect.KClass

interface SharedNotificationReporterEntity : LegacyEntity {
  @Unique
  var kClass: KClass<*>
  var reporter: SharedNotificationReporter<SharedNotificationEntity>
}
