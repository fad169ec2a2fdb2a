/*
 * Fills a new SharedBackendNotificationEntity as an error telling the user a run configuration
 * could not start because smart mode timed out.
 */
package fleet.frontend.run.api

import fleet.api.BackendNotificationType
import fleet.common.notifications.SharedBackendNotificationEntity
import fleet.common.notifications.initSharedNotification

internal val errorNotificationInit: SharedBackendNotificationEntity.() -> Unit = {
    initSharedNotification()
    title = "Cannot start run configuration"
    description = "Smart mode timeout: check and terminate any unnecessary background processes."
    notificationType = BackendNotificationType.ERROR
}
