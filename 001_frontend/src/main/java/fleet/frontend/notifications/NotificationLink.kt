/*
 * Describes a clickable notification link that runs perform on the notification within a
 * HandlerScope.
 */
package fleet.frontend.notifications

import noria.ui.events.HandlerScope

sealed interface NotificationLink {
  val text: String
  /**
   * Links are enabled unless an implementation overrides this.
   */
  val enabled: Boolean
    get() = true
  interface Internal : NotificationLink
  interface External : NotificationLink

  fun HandlerScope.perform(notification: NotificationEntity)
}
