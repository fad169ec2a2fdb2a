/*
 * Sets the active toolbar popup cell to Notifications by updating it with
 * ControlCenterPopupSelector.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.layout.MainToolbarPopup
import noria.StateCell

internal class ShowNotificationsPopupAction(private val activeToolbarPopup: StateCell<MainToolbarPopup>) : () -> Unit {
  override fun invoke() {
    activeToolbarPopup.update(ControlCenterPopupSelector)
  }
}
