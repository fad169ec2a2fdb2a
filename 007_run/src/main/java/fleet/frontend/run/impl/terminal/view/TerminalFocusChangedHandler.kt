/*
 * Focus-change callback that copies each reported FocusState into a caller-supplied Compose
 * MutableState, so composables reading that state recompose with the terminal's latest focus.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import noria.ClosureContext

private class TerminalFocusChangedHandler(private val focusStateDelegate: MutableState<FocusState>) :
  Function2<ClosureContext, FocusState, Unit> {
  /**
   * Stores the new focus state of the terminal.
   */
  override fun invoke(onFocusChanged: ClosureContext, focusState: FocusState) {
    focusStateDelegate.value = focusState
  }
}
