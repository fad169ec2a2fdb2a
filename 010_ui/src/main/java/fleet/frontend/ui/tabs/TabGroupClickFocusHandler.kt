/*
 * Pointer handler that gives a tab group focus on click, unless its stored focus state says the
 * group already has focus.
 */
package fleet.frontend.ui.tabs

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.pointer.PointerInputChange
import noria.ui.events.HandlerScope

internal class TabGroupClickFocusHandler(private val focusRequester: FocusRequester, private val focusState: MutableState<FocusState>) : (HandlerScope, PointerInputChange) -> Unit {
  override fun invoke(scope: HandlerScope, change: PointerInputChange) {
    // A null state counts as unfocused, so focus is requested.
    if (focusState.value?.hasFocus != true) {
      focusRequester.requestFocus()
    }
  }
}
