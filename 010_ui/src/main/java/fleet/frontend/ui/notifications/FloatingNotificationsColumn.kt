/*
 * Renders the floating stack of new notifications as popup-styled cards of the shared list width,
 * newest first and at most three. When more exist, a clickable box below them holds a button that
 * opens the notification centre for the rest. Every card registers hover on the one shared
 * interaction source. On a pass where isHoveredDelegate reads false, each non-sticky card is given
 * attachNewMsgExpiration with the UNREAD state and NOTIFICATION_BUBBLE_DELAY.
 */
package fleet.frontend.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.getDefaultPopupModifier
import fleet.frontend.notifications.NotificationState
import fleet.kernel.plugins.PluginScope
import noria.scope
import noria.ui.components.PopupExclusivityGroupId

@Composable
internal fun ColumnScope.FloatingNotificationsColumn(
  showNotificationCenter: () -> Unit,
  isHoveredDelegate: State<Boolean>,
  pluginScope: PluginScope,
  popupExclusivityGroupId: PopupExclusivityGroupId,
  hoverInteractionSource: MutableInteractionSource,
) {
  val messages = newNotifications()
  // At most the last three notifications, in reverse order
  val messagesToShow = (if (messages.size > 3) messages.takeLast(3) else messages).reversed()
  // Example: messages 1 to 5 give cards 5, 4, 3; index 0 (message 5) gets no top gap, the others 8
  // dp.
  messagesToShow.forEachIndexed { index, msg ->
    scope(msg) {
      NotificationView(
        msg,
        mode = NotificationRenderMode.FLOATING,
        modifier = Modifier
          .width(defaultNotificationListWidth)
          .padding(top = if (index == 0) 0.dp else 8.dp)
          .hoverable(hoverInteractionSource)
          .then(getDefaultPopupModifier())
          .padding(12.dp),
        popupExclusivityGroupId = popupExclusivityGroupId,
      )
      // Sticky messages never get this call, and while hovered no card gets it; reading the State
      // here recomposes the column when hover changes.
      if (!isHoveredDelegate.value && !msg.isSticky()) {
        attachNewMsgExpiration(
          pluginScope,
          msg,
          NotificationState.UNREAD,
          NOTIFICATION_BUBBLE_DELAY
        )
      }
    }
  }

  // The extra box appears only past three messages; five messages, for instance, leave a hidden
  // count of two.
  if (messages.size > 3) {
    scope(messages.size) {
      Box(
        modifier = Modifier
          .width(defaultNotificationListWidth)
          .padding(top = 8.dp)
          .clickable(onClick = { })
          .then(getDefaultPopupModifier()),
        propagateMinConstraints = true,
      ) {
        NotificationBoxContent(
          messages = messages,
          messagesToShow = messagesToShow,
          showNotificationCenter = showNotificationCenter
        )
      }
    }
  }
}
