/*
 * A focus-change callback that mirrors focus into a shared mutable boolean, which is true while
 * the element or any descendant has focus.
 */
package fleet.frontend.debug

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import noria.ClosureContext

private class FocusChangeHandler(private val focused: MutableState<Boolean>) : (ClosureContext, FocusState) -> Unit {
  override fun invoke(
    onFocusChanged: ClosureContext,
    it: FocusState,
  ) {
    focused.value = it.hasFocus
  }
}
