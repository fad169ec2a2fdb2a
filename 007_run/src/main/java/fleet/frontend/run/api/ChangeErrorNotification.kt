/*
 * Lets a ChangeScope run sharedErrorNotification through shared and get back the
 * SharedBackendNotificationEntity it builds.
 */
package fleet.frontend.run.api

import com.jetbrains.rhizomedb.ChangeScope

import fleet.common.notifications.SharedBackendNotificationEntity
import fleet.kernel.shared

private val changeErrorNotification: ChangeScope.() -> SharedBackendNotificationEntity = {
    shared(sharedErrorNotification)
}
