/*
 * Copies each reported focus state into a MutableState, the form of state
 * TabGroupClickFocusHandler checks before requesting focus.
 */
package fleet.frontend.ui.tabs

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import noria.ClosureContext

internal class TabGroupFocusStateHandler(private val focusState: MutableState<FocusState>) : (ClosureContext, FocusState) -> Unit {
  override fun invoke(context: ClosureContext, s: FocusState) {
    focusState.value = s
  }
}
