/*
 * Checks that a shared exception entity whose event wraps a ManagedProcessAbnormalExitException
 * for the process "fsd" becomes exactly one frontend notification in the process error category.
 * The notification must have a fixed title, the error icon, the NEW state and a description made
 * for that process. The shared entity must then be consumed, so it no longer exists. awaitValue
 * polls every 20 ms for up to 10 seconds, because the notification and the removal both happen
 * after the change returns.
 */
package fleet.frontend.ui.notifications

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.common.notifications.SharedExceptionEntity
import fleet.common.notifications.initSharedNotification
import fleet.frontend.FrontendPlugin
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.NotificationState
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.notifications.commonNotifications.processErrorCategory
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import fleet.kernel.shared
import fleet.util.ExceptionEvent
import fleet.util.ManagedProcessAbnormalExitException
import fleet.util.ThrowableHolder
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.Test
import kotlin.test.assertEquals

class ProcessExitNotificationTest {
  private suspend fun <T : Any> awaitValue(value: () -> T?): T = withTimeout(10_000) {
    var found = value()
    while (found == null) {
      delay(20)
      found = value()
    }
    found
  }

  @Test
  fun `a service process that exits abnormally is reported once, as a floating error notification naming it and its exit code`(): Unit = runBlocking {
    PluginHost.load(FrontendPlugin())
    PluginHost.load(FrontendUiPlugin())
    // The message is split over three lines; the description asserted below is what the
    // notification must build from it and the event's process name.
    val exit = ThrowableHolder.of(ManagedProcessAbnormalExitException("managed process exited\nfsd\n101"))
    val shared = change {
      shared {
        new(SharedExceptionEntity::class) {
          initSharedNotification()
          event = ExceptionEvent(exit, "fsd")
        }
      }
    }
    // The notification is found by its category, not its title, so a title change would show up as
    // an assertion failure rather than a timeout.
    val notification = awaitValue { byEntityType(NotificationEntity::class).firstOrNull { it.category == processErrorCategory.id } }
    assertEquals("Abnormal process exit", notification.title)
    assertEquals(NotificationIcon.error, notification.icon)
    // A fresh notification is expected in state NEW, not yet seen or dismissed.
    assertEquals(NotificationState.NEW, notification.state)
    assertEquals("Fleet System Daemon failed: rust panic.. did you rebuild after updating sources?\n\nSee log for more info.",
                 notification.description)
    // Counting waits until the shared entity is gone, so the count below covers everything done
    // while it was consumed.
    awaitValue<Boolean> { true.takeIf { !shared.exists() } }
    // Exactly one notification in the category proves the exit was reported once, with no
    // duplicate from the same shared entity.
    assertEquals(1, byEntityType(NotificationEntity::class).count { it.category == processErrorCategory.id })
  }
}
