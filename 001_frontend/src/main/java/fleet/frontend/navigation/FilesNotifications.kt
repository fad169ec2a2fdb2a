package fleet.frontend.navigation

import fleet.frontend.notifications.NotificationCategory
import fleet.frontend.notifications.NotificationCategoryId

/** The notifications about operations on files of the file tree (deleting, moving, ...). */
val filesOperationsTreeNotificationCategory: NotificationCategory =
  NotificationCategory(NotificationCategoryId("files-operations"), "File Operations")
