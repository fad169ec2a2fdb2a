package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** The result section's last focus state, kept in [delegate]; null before the first focus change. */
internal fun getResultFocusState(delegate: MutableState<FocusState?>): FocusState? = delegate.value

/** Keeps [state] as the result section's focus state in [delegate]. */
internal fun setResultFocusState(delegate: MutableState<FocusState?>, state: FocusState?) {
  delegate.value = state
}
