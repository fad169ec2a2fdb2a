/*
 * Hides the notification center by writing false into the shared cell it is given.
 */
package fleet.frontend.ui.notifications

import noria.StateCell

internal class CloseNotificationCenterAction(
    private val showNotificationCenter: StateCell<Boolean>
) : () -> Unit {

  override fun invoke() {
    showNotificationCenter.update(CloseNotificationCenterUpdate)
  }
}
