/*
 * Registers the default notification categories in the given contribution scope: process error,
 * backend, fsd error and undo failed. Each category is added through its own notificationCategory
 * call, in that order.
 */
package fleet.frontend.ui.notifications

import fleet.frontend.notifications.notificationCategory
import fleet.frontend.ui.notifications.commonNotifications.backendNotificationCategory
import fleet.frontend.ui.notifications.commonNotifications.fsdErrorNotificationCategory
import fleet.frontend.ui.notifications.commonNotifications.processErrorCategory
import fleet.frontend.ui.notifications.commonNotifications.undoFailedCategory
import fleet.kernel.plugins.ContributionScope

fun ContributionScope.defaultNotificationsRenderingExt() {
  notificationCategory(this, processErrorCategory)
  notificationCategory(this, backendNotificationCategory)
  notificationCategory(this, fsdErrorNotificationCategory)
  notificationCategory(this, undoFailedCategory)
}
