/*
 * Shows a notification in a shared "backend" category, turning each BackendNotificationType into
 * an icon and using the optional long description as the body.
 */
package fleet.frontend.ui.notifications.commonNotifications

import com.jetbrains.rhizomedb.ChangeScope

import fleet.api.BackendNotificationType
import fleet.frontend.icons.IconKeys
import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.showNotification

import org.jetbrains.annotations.Nls

val backendNotificationCategory =
  NotificationCategory(NotificationCategoryId("backend"), "Backend")

/**
 * Returns whatever showNotification returns. The icon `when` has no else branch, so a new
 * notification type will not compile until it is given an icon here.
 */
fun ChangeScope.createBackendNotification(
  @Nls(capitalization = Nls.Capitalization.Sentence) title: String,
  notificationType: BackendNotificationType,
  longDescription: String? = null
) =
  showNotification(
    category = backendNotificationCategory,
    title = title,
    icon = when (notificationType) {
      BackendNotificationType.ERROR -> NotificationIcon.error
      BackendNotificationType.WARNING -> NotificationIcon.warning
      BackendNotificationType.INFO -> NotificationIcon.info
      BackendNotificationType.LOG -> NotificationIcon(IconKeys.words)
    },
    // no description at all when there is no long description
    description = buildString {
      // For example, "Disk full" becomes the description as is, while null gives no description
      // rather than an empty one.
      longDescription?.let { append(it) }
    }.takeIf { longDescription != null }
  )
