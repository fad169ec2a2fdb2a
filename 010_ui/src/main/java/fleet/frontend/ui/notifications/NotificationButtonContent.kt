/*
 * Renders the content of the notification header button as a 28 dp box. The box body builds a
 * NotificationIconContent for the muted cell and invokes it at once with the box scope, so the
 * icon follows that cell's value.
 */
package fleet.frontend.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Colors
import noria.NoriaContext
import noria.StateCell

internal class NotificationButtonContent(
    private val floatingNotificationsMuted: StateCell<Boolean>
) : @Composable (NoriaContext, Colors) -> Unit {

  @Composable override fun invoke(headerPopupButton: NoriaContext, colors: Colors) {
    headerPopupButton.Box(
        modifier = Modifier.size(28.dp),
        content = { NotificationIconContent(floatingNotificationsMuted)(this) },
    )
  }
}
