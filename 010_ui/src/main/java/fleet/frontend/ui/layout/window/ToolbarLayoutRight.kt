/*
 * Fills the right toolbar row with its widgets in a fixed order. It passes its popup group id and
 * its mute-state cell on to the notifications widget, and it ends the row with an 8 dp spacer.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import noria.NoriaContext
import noria.StateCell

internal class ToolbarLayoutRight(
  val popupGroupId: Int,
  val floatingNotificationsMuted: StateCell<Boolean>
) : (RowScope) -> Unit {
  override fun invoke(scope: RowScope) {
    // Throws ClassCastException unless the row scope is also a NoriaContext.
    val context = scope as NoriaContext
    context.Profiling()
    context.SmartMode()
    context.Run()
    context.Search()
    context.Notifications(popupGroupId = popupGroupId, floatingNotificationsMuted = floatingNotificationsMuted)
    context.LoginProfile()
    context.Spacer(Modifier.width(8.dp))
  }
}
