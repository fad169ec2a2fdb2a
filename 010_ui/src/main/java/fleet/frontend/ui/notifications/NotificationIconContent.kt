/*
 * Draws the notifications icon centred in its box. It picks the muted variant while the muted cell
 * reads true and the normal icon otherwise.
 */
package fleet.frontend.ui.notifications

import androidx.compose.foundation.layout.NoriaBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import fleet.compose.theme.components.Icon
import fleet.frontend.icons.IconKeys
import noria.StateCell

internal class NotificationIconContent(private val floatingNotificationsMuted: StateCell<Boolean>) :
    @Composable (NoriaBoxScope) -> Unit {

  @Composable
  override fun invoke(box: NoriaBoxScope) {
    box.Icon(
        icon =
            if (box.read(floatingNotificationsMuted)) IconKeys.notificationsMute
            else IconKeys.notifications,
        modifier = with(box) { Modifier.align(Alignment.Center) },
    )
  }
}
