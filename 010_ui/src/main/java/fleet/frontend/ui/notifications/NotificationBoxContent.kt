package fleet.frontend.ui.notifications

import noria.NoriaContext
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import fleet.frontend.notifications.NotificationEntity
import noria.ui.withModifier

@Composable
internal fun BoxScope.NotificationBoxContent(
  messages: List<NotificationEntity>,
  messagesToShow: List<NotificationEntity>,
  showNotificationCenter: () -> Unit,
) {
  // Hidden count, e.g. 5 messages with 3 shown gives 2; messagesToShow must come from messages or
  // this goes negative.
  val notShownNotificationsSize = messages.size - messagesToShow.size
  withModifier(Modifier.pointerHoverIcon(PointerIcon.Hand)) {
    // The box's scope must also be a rendering context (a box drawn from one); any other throws ClassCastException.
    (this as NoriaContext).MoreNotificationsButton(showNotificationCenter, notShownNotificationsSize)
  }
}
