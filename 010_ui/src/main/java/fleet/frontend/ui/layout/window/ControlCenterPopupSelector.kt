/*
 * Maps whatever popup state it is given to the notifications popup, ignoring the current value.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.layout.MainToolbarPopup

internal object ControlCenterPopupSelector : (MainToolbarPopup) -> MainToolbarPopup {
  override fun invoke(it: MainToolbarPopup): MainToolbarPopup {
    return MainToolbarPopup.Notifications
  }
}
