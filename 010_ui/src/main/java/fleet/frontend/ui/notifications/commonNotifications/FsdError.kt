/*
 * Separates the inotify-limit error from any other error, which carries display text.
 */
package fleet.frontend.ui.notifications.commonNotifications

sealed class FsdError {
  object INotifyLimit : FsdError()
  class Other(val text: String) : FsdError()
}
