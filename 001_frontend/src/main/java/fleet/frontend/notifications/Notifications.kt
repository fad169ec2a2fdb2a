package fleet.frontend.notifications

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.notifications.NotificationState.NEW
import org.jetbrains.annotations.Nls

/**
 * Creates a notification entity.
 *
 * @param category the notification category
 * @param title the notification title
 * @param icon the icon to display
 * @param description (optional) the description text
 * @param isSticky (optional) whether the notification is sticky
 * @param primaryAction (optional) the primary action of the notification
 * @param secondaryActions (optional) the secondary actions, aka links
 * @param payload (optional) arbitrary data attached to the notification
 */
fun ChangeScope.showNotification(
  category: NotificationCategory,
  @Nls(capitalization = Nls.Capitalization.Sentence) title: String,
  icon: NotificationIcon,
  description: String? = null,
  isSticky: Boolean = false,
  primaryAction: NotificationButton? = null,
  secondaryActions: List<NotificationLink>? = null,
  payload: Any? = null
) = new(NotificationEntity::class) {
  // Every notification requests NEW. Only the category id is stored, not the category object.
  initNotification(NEW, title, category.id, payload, icon, description, isSticky, primaryAction, secondaryActions)
}

/**
 * Fills every attribute of a freshly created entity. State is set last and comes from the
 * category's constraints, so the requested state may be replaced.
 */
private fun NotificationEntity.initNotification(
  state: NotificationState,
  @Nls(capitalization = Nls.Capitalization.Sentence) title: String,
  category: NotificationCategoryId,
  payload: Any?,
  icon: NotificationIcon,
  description: String?,
  isSticky: Boolean,
  primaryAction: NotificationButton?,
  secondaryActions: List<NotificationLink>?
) {
  // Creation time in epoch milliseconds. NotificationTime renders it later in the local zone.
  this.time = NotificationTime(System.currentTimeMillis())
  this.title = title
  this.category = category
  this.icon = icon
  this.description = description
  this.isSticky = isSticky
  this.primaryAction = primaryAction
  this.secondaryActions = secondaryActions
  this.payload = payload
  // The initial state is limited by the user's preferences for the category
  this.state = category.resolve()
    .getConstraints(NotificationPreferencesHolder.all)
    .constrain(state)
}
