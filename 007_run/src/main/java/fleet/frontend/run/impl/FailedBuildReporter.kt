/*
 * Turns a shared build notification into a local build-failed notification, and ties the two
 * together so that disposing the local notification also deletes the shared entity.
 */
package fleet.frontend.run.impl

import fleet.api.BuildResult
import fleet.common.notifications.SharedBuildNotificationEntity
import fleet.common.notifications.SharedNotificationEntity
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.SharedNotificationReporter
import fleet.frontend.run.impl.build.createBuildFailedNotification
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.onDispose
import fleet.kernel.shared

class FailedBuildReporter<T: SharedNotificationEntity>(private val pluginScope: PluginScope) :
  SharedNotificationReporter<SharedBuildNotificationEntity> {
  /**
   * Any result other than Failure yields null, so no local notification is created for it.
   */
  override suspend fun report(notification: SharedBuildNotificationEntity) = if (notification.result == BuildResult.Failure) {
    change {
      val failedNotification = createBuildFailedNotification(pluginScope, notification.progressId)
      // On disposal, an asynchronous shared change deletes the source entity, so the shared record
      // goes away with the local one.
      onDispose(failedNotification, pluginScope) {
        pluginScope.changeAsync {
          shared {
            notification.delete()
          }
        }
      }
      failedNotification
    }
  }
  else null
}
