package fleet.frontend.notifications

/** A group of notifications, shown under [name]; a category with a [parentId] is shown inside its parent. */
data class NotificationCategory(
  val id: NotificationCategoryId,
  val name: String,
  val parentId: NotificationCategoryId? = null,
)

/** Whether the user has seen a notification: NEW ones pop up, UNREAD ones show a dot. */
enum class NotificationState {
  NEW, UNREAD, READ;

  /** Whether a notification in this state is shown as a floating popup now. */
  val showFloatingNotification: Boolean get() = this == NEW
}

/** The category of notifications that belong nowhere else. */
val commonCategory: NotificationCategory
  get() = CommonCategory

/** The category of error notifications. */
val errorsCategory: NotificationCategory
  get() = ErrorsCategory
