/*
 * Composes a notification title. One overload passes the time, close action and expansion state to
 * the title actions view. The other lays out the icon, the title and the trailing actions in a
 * row.
 */
package fleet.frontend.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import fleet.frontend.notifications.NotificationEntity
import noria.NoriaContext
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Icon
import noria.model.ThemeKey

@Composable
internal fun NotificationTitleContent(notificationTitleView: NoriaContext, mode: NotificationRenderMode, notification: NotificationEntity, closeButtonAction: () -> Unit, isExpanded: MutableState<Boolean>, isHovering: State<Boolean>) {
            // The inline toggle writes directly into isExpanded, so the actions view both reads
            // and changes the same state.
            notificationTitleView.notificationTitleActionsView(mode, notification.time, closeButtonAction, isExpanded, { _, it -> isExpanded.value = it }, isHovering)
}

@Composable
internal fun RowScope.NotificationTitleContent(
  icon: ThemeKey<String>,
  title: String,
  isUnreadIndicatorVisible: Boolean,
  rightActionsView: @Composable NoriaContext.() -> Unit,
) {
  Icon(icon, modifier = Modifier.padding(top = 2.dp))
  Spacer(Modifier.width(8.dp))
  // Weight 1 gives the title box the leftover width, so the actions rendered after it sit at the
  // end of the row.
  Box(Modifier.weight(1f), Alignment.Center) {
    NotificationTitleBoxContent(title, isUnreadIndicatorVisible)
  }
  rightActionsView(this as NoriaContext)
}
