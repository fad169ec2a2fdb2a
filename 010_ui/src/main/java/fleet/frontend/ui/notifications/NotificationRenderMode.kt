/*
 * Sets whether a notification shows its time, which only the list mode does.
 */
package fleet.frontend.ui.notifications

enum class NotificationRenderMode(val showTime: Boolean) {
  FLOATING(false),
  LIST(true)
}
