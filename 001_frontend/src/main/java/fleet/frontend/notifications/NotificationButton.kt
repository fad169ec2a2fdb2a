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

/** A link under a notification that opens [url] in the browser of this machine. */
private class ExternalNotificationLink(override val text: String, val url: String) : NotificationLink.External {
  override fun HandlerScope.perform(notification: NotificationEntity) {
    runCatching { java.awt.Desktop.getDesktop().browse(java.net.URI(url)) }
  }
}

fun NotificationLinkExternal(text: String, url: String): NotificationLink = ExternalNotificationLink(text, url)

/** [showNotification] in the form that names the links `links`; every new notification shows in the bell. */
fun com.jetbrains.rhizomedb.ChangeScope.showNotification(
  category: NotificationCategory,
  title: String,
  icon: NotificationIcon,
  description: String? = null,
  showInBell: Boolean,
  links: List<NotificationLink>?,
): NotificationEntity = showNotification(category, title, icon, description, secondaryActions = links)

/** [showNotification] in the form that names its button `secondaryButton`: the button is the notification's action. */
fun com.jetbrains.rhizomedb.ChangeScope.showNotification(
  category: NotificationCategory,
  title: String,
  icon: NotificationIcon,
  description: String? = null,
  secondaryButton: NotificationButton,
): NotificationEntity = showNotification(category, title, icon, description, primaryAction = secondaryButton)
