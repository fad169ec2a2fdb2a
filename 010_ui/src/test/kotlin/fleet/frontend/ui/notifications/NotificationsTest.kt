/*
 * Checks that a backend notification written into the shared part of the database comes back as a
 * user's NotificationEntity with the matching icon and description, and that deleting that entity
 * also removes the backend entity. Both effects arrive only after the change that causes them
 * returns, so the test polls for them with awaitValue.
 */
package fleet.frontend.ui.notifications

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.api.BackendNotificationType
import fleet.common.notifications.SharedBackendNotificationEntity
import fleet.common.notifications.initSharedNotification
import fleet.frontend.FrontendPlugin
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import fleet.kernel.shared
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.Test
import kotlin.test.assertEquals

class NotificationsTest {
  /**
   * Calls value every 20 ms until it returns non-null and hands back that first non-null result;
   * withTimeout cancels the wait with an exception after 10,000 ms, which fails the test.
   */
  private suspend fun <T : Any> awaitValue(value: () -> T?): T = withTimeout(10_000) {
    var found = value()
    while (found == null) {
      delay(20)
      found = value()
    }
    found
  }

  @Test
  fun `a notification of the backend shows as the user's notification, and dismissing it removes the backend's one`(): Unit = runBlocking {
    PluginHost.load(FrontendPlugin())
    PluginHost.load(FrontendUiPlugin())
    // change returns the new backend entity, kept so the test can later check that it no longer
    // exists.
    val backendNotification = change {
      shared {
        new(SharedBackendNotificationEntity::class) {
          initSharedNotification()
          title = "Indexing failed"
          description = "The index of the workspace could not be built."
          notificationType = BackendNotificationType.ERROR
        }
      }
    }
    // The user's notification is found by the backend's title, since it carries over the title
    // given above.
    val notification = awaitValue { byEntityType(NotificationEntity::class).firstOrNull { it.title == "Indexing failed" } }
    // BackendNotificationType.ERROR is expected to show with the error icon.
    assertEquals(NotificationIcon.error, notification.icon)
    assertEquals("The index of the workspace could not be built.", notification.description)

    change { delete(notification) }
    // awaitValue needs a non-null value, so the condition becomes true or null: null while the
    // backend entity still exists.
    awaitValue<Boolean> { true.takeIf { !backendNotification.exists() } }
  }
}
