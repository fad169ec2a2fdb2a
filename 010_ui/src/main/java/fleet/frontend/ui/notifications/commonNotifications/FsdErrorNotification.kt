/*
 * Turns an fsdaemon error code into an error notification that also appears in the bell. The code
 * is first sorted into a title and an FsdError. Two `when` blocks then branch on that FsdError to
 * pick the description and the links, so only the inotify-limit case gets an external "Read more"
 * link.
 */
package fleet.frontend.ui.notifications.commonNotifications

import com.jetbrains.rhizomedb.ChangeScope

import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.NotificationLinkExternal
import fleet.frontend.notifications.showNotification

val fsdErrorNotificationCategory =
  NotificationCategory(
    id = NotificationCategoryId("fsdaemon"),
    name = "FSDaemon",
  )

/**
 * Only the exact string "INOTIFY_LIMIT" gets special handling. Any other code becomes Other, so
 * "X" gives the title "Error has occurred in fsdaemon" and the description "Error code: X".
 */
fun ChangeScope.createFsdErrorNotification(errorCode: String): NotificationEntity = errorCode.let { code ->
  if (code == "INOTIFY_LIMIT") {
    "Inotify watches limit reached" to FsdError.INotifyLimit
  } else {
    "Error has occurred in fsdaemon" to FsdError.Other("Error code: $code")
  }
}.let { (title, error) ->
  showNotification(
    category = fsdErrorNotificationCategory,
    title = title,
    icon = NotificationIcon.error,
    description = when (error) {
      FsdError.INotifyLimit ->
        "Fleet will not be able to react to file system changes."
      is FsdError.Other -> error.text
    },
    showInBell = true,
    links = when (error) {
      FsdError.INotifyLimit -> listOf(
        NotificationLinkExternal(
          "Read more",
          "https://fleet-support.jetbrains.com/hc/en-us/articles/8084899752722-Inotify-Watches-Limit-Linux"
        )
      )
      else -> emptyList()
    }
  )
}
