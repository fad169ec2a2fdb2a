/*
 * Returns the result section's focus state on each call by reading the captured holder through
 * getResultFocusState. The value may be null.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class ResultFocusStateGetter(private val resultFocusStateDelegate: MutableState<FocusState?>) : Function0<FocusState?> {
    override fun invoke(): FocusState? {
        return getResultFocusState(resultFocusStateDelegate)
    }
}
