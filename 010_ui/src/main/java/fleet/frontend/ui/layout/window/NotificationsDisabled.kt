/*
 * No-argument Boolean provider with a constant result of false.
 */
package fleet.frontend.ui.layout.window

internal object NotificationsDisabled : () -> Boolean {
  override fun invoke(): Boolean = false
}
