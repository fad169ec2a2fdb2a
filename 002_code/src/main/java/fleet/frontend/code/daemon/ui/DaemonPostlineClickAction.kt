/*
 * Click handler that opens the postline popup for one diagnostic.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.ui.input.pointer.PointerInputChange
import fleet.frontend.code.daemon.DaemonDiagnosticsPostline
import noria.model.CommonDataKeys
import noria.model.performAction
import noria.ui.components.editor.withTargetOffset
import noria.ui.events.HandlerScope

internal class DaemonPostlineClickAction(
  private val first: Pair<Long, DaemonDiagnosticsPostline>,
) : (HandlerScope, PointerInputChange) -> Unit {
  override fun invoke(handlerScope: HandlerScope, change: PointerInputChange)  {
    // The pair's Long becomes the target offset, and the postlinePopup key is set to Unit before
    // altEnterAction runs; the pointer change itself is not read.
    handlerScope.actionContext.withTargetOffset(first.first)
      .put(CommonDataKeys.postlinePopup, Unit)
      .performAction(altEnterAction)
  }
}
