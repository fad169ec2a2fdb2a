/*
 * Pointer handler that expands the postline list by setting the shared expanded state cell to
 * true, ignoring both arguments.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.ui.input.pointer.PointerInputChange
import noria.StateCell
import noria.set
import noria.ui.events.HandlerScope

internal class DaemonPostlineExpandOnClick(
  private val expandedState: StateCell<Boolean>,
) : (HandlerScope, PointerInputChange) -> Unit {
  override fun invoke(handlerScope: HandlerScope, change: PointerInputChange)  {
    expandedState.set(true)
  }
}
