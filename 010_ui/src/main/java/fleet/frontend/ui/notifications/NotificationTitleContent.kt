package fleet.frontend.ui.notifications

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import fleet.frontend.notifications.NotificationEntity
import noria.NoriaContext

internal fun NotificationTitleContent(notificationTitleView: NoriaContext, mode: NotificationRenderMode, notification: NotificationEntity, closeButtonAction: () -> Unit, isExpanded: MutableState<Boolean>, isHovering: State<Boolean>) {
            // The title view gets both the state and a setter lambda that writes the new value
            // into it.
            notificationTitleView.notificationTitleActionsView(mode, notification.time, closeButtonAction, isExpanded, { isExpanded.value = it }, isHovering)
}
