/*
 * Builds the notifications header button inside a box. It reads the current main toolbar style and
 * chooses how the popup opens. It then passes the popup content and the button's icon content to
 * headerPopupButton, and draws a notification counter last. The show flag, mute flag and
 * exclusivity group go to the popup content, so it shares state with the button.
 */
package fleet.frontend.ui.notifications

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.ButtonStyle
import fleet.frontend.layout.MainToolbarPopup
import fleet.frontend.ui.layout.window.HeaderPopupButtonModel
import fleet.frontend.ui.layout.window.headerPopupButton

import noria.StateCell
import noria.ui.components.IslandsLayoutLocals
import noria.ui.components.MainToolbar
import noria.ui.components.PopupDirection
import noria.ui.components.PopupExclusivityGroupId
import noria.ui.components.PopupPosition

internal fun NotificationWidgetBox(
    context: BoxScope,
    showNotificationCenter: StateCell<Boolean>,
    popupExclusivityGroupId: PopupExclusivityGroupId,
    floatingNotificationsMuted: StateCell<Boolean>,
    buttonStyle: ButtonStyle,
): Unit = with(context) {
    val mainToolbarStyle = getCurrent(IslandsLayoutLocals.localMainToolbarStyle)
    val notificationModel =
        when (mainToolbarStyle) {
            // For the new toolbar the popup opens through the control center, so the show flag and
            // exclusivity group are not passed to the model here.
            MainToolbar.New -> {
                HeaderPopupButtonModel.ControlCenterPopup(MainToolbarPopup.Notifications)
            }
            else -> {
                // Older toolbars open the notification center in place, anchored to the right
                HeaderPopupButtonModel.InPlacePopup(
                    showNotificationCenter,
                    PopupPosition(offset = DpOffset(x = 1000.dp, y = 0.dp), direction = PopupDirection.RightToLeft),
                    popupExclusivityGroupId,
                )
            }
        }
    headerPopupButton(
        { NotificationPopupContent(showNotificationCenter, floatingNotificationsMuted, popupExclusivityGroupId)(this) },
        "Notifications",
        buttonStyle,
        notificationModel,
        // A composable function object runs from a lambda (a composable function value is called with its composer).
        { colors -> NotificationButtonContent(floatingNotificationsMuted)(this, colors) }
    )
    // The counter is drawn after the button in the same box, using the button's background colour.
    notificationCounter(buttonStyle.colors.background)
}
