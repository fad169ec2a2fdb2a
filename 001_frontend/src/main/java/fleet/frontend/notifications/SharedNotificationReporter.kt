/*
 * Suspending callback that turns a shared notification into a local NotificationEntity, or null.
 */
package fleet.frontend.notifications

import fleet.common.notifications.SharedNotificationEntity

fun interface SharedNotificationReporter<T : SharedNotificationEntity> {
  suspend fun report(notification: T): NotificationEntity?
}
