package fleet.frontend.ui.notifications

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import fleet.compose.theme.components.Icon
import fleet.frontend.icons.IconKeys
import noria.StateCell

internal class NotificationIconContent(private val floatingNotificationsMuted: StateCell<Boolean>) :
    (BoxScope) -> Unit {

  /**
   * Mute icon while floatingNotificationsMuted is true, the regular icon otherwise; both are
   * centred in the box.
   */
  override fun invoke(box: BoxScope) {
    box.Icon(
        icon =
            if (box.read(floatingNotificationsMuted)) IconKeys.notificationsMute
            else IconKeys.notifications,
        modifier = box.align(Modifier, Alignment.Center),
    )
  }
}
