package fleet.frontend.ui.notifications.commonNotifications

import com.jetbrains.rhizomedb.ChangeScope

import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.showNotification

val undoFailedCategory = NotificationCategory(NotificationCategoryId("undo-failed"), "Cross-File Changes")

/**
 * The caption serves as the title and also starts the description. For example, isRedo = true
 * gives the title "Redo" and "Redo is not available…".
 */
fun ChangeScope.createUndoFailedNotification(isRedo: Boolean) =
  (if (!isRedo) "Undo" else "Redo").let { caption ->
    showNotification(
      category = undoFailedCategory,
      title = caption,
      icon = NotificationIcon.error,
      description = "$caption is not available while global refactoring is in process",
    )
  }
