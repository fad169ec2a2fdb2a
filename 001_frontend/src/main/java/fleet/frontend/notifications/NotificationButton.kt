package fleet.frontend.notifications

import noria.ui.events.HandlerScope

/** The button of a notification: a primary or secondary button, or a split button with a menu of more links. */
sealed interface NotificationButton : NotificationLink.Internal {
  class Primary(override val text: String, private val action: HandlerScope.(NotificationEntity) -> Unit) : NotificationButton {
    override fun HandlerScope.perform(notification: NotificationEntity) = action(notification)
  }

  class Secondary(override val text: String, private val action: HandlerScope.(NotificationEntity) -> Unit) : NotificationButton {
    override fun HandlerScope.perform(notification: NotificationEntity) = action(notification)
  }

  class WithSelector(
    override val text: String,
    val menuActions: List<NotificationLink>,
    private val action: HandlerScope.(NotificationEntity) -> Unit,
  ) : NotificationButton {
    override fun HandlerScope.perform(notification: NotificationEntity) = action(notification)
  }
}

fun NotificationButtonPrimary(text: String, action: HandlerScope.(NotificationEntity) -> Unit): NotificationButton =
  NotificationButton.Primary(text, action)

fun NotificationButtonSecondary(text: String, action: HandlerScope.(NotificationEntity) -> Unit): NotificationButton =
  NotificationButton.Secondary(text, action)

/** A plain link under a notification. */
private class DefaultNotificationLink(override val text: String, private val action: HandlerScope.(NotificationEntity) -> Unit) :
  NotificationLink.Internal {
  override fun HandlerScope.perform(notification: NotificationEntity) = action(notification)
}

fun NotificationLinkDefault(text: String, action: HandlerScope.(NotificationEntity) -> Unit): NotificationLink =
  DefaultNotificationLink(text, action)
