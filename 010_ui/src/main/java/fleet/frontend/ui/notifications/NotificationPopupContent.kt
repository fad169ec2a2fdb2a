/*
 * Shows the notification popup only while the shared center-visibility cell reads true; otherwise
 * it renders nothing.
 */
package fleet.frontend.ui.notifications

import noria.NoriaContext
import noria.StateCell
import noria.ui.components.PopupExclusivityGroupId

internal class NotificationPopupContent(
    private val showNotificationCenter: StateCell<Boolean>,
    private val floatingNotificationsMuted: StateCell<Boolean>,
    private val popupExclusivityGroupId: PopupExclusivityGroupId,
) : (NoriaContext) -> Unit {

  override fun invoke(headerPopupButton: NoriaContext) {
    if (headerPopupButton.read(showNotificationCenter))
        // The close action writes false into this same cell, so after closing, the read above
        // skips this branch. The popup is placed away from under the button.
        headerPopupButton.notificationPopup(
            isPopupUnderButton = false,
            closeNotificationCenter = CloseNotificationCenterAction(showNotificationCenter),
            floatingNotificationsMuted = floatingNotificationsMuted,
            popupExclusivityGroupId = popupExclusivityGroupId,
        )
  }
}
