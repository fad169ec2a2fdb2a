/*
 * Creates a new shared notification entity inside a SharedChangeScope, filled in by
 * errorNotificationInit.
 */
package fleet.frontend.run.api

import fleet.common.notifications.SharedBackendNotificationEntity
import fleet.kernel.SharedChangeScope

internal val sharedErrorNotification: SharedChangeScope.() -> SharedBackendNotificationEntity = {
    new(SharedBackendNotificationEntity::class) { errorNotificationInit(this) }
}
