/*
 * Layout callback that sets the shared top-visibility cell to true once a non-empty viewport
 * qualifies, unless the notification is already read.
 */
package fleet.frontend.ui.notifications

import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import fleet.compose.theme.util.middle
import fleet.frontend.notifications.NotificationState
import noria.NoriaContext
import noria.StateCell

internal class TopVisibleLayout(
    private val state: NotificationState,
    private val topVisible: StateCell<Boolean>
) : (NoriaContext, IntRect) -> Unit {

  override fun invoke(context: NoriaContext, viewport: IntRect) {
    if (state == NotificationState.READ) return
    if (viewport.size == IntSize.Zero) return
    // Only true is ever written here, so this code never lowers the flag once it is raised.
    if (viewport.top < viewport.bottom.middle()) topVisible.update(TopVisibleSetTrue)
  }
}
