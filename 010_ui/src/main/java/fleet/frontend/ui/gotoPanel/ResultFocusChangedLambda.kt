/*
 * Focus-change callback that passes each new FocusState to setResultFocusState on the holder it
 * captured. ResultFocusStateGetter reads that holder back. The closure context is unused.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import noria.ClosureContext

// Stores the latest focus state of the result section.
internal class ResultFocusChangedLambda(private val resultFocusStateDelegate: MutableState<FocusState?>) : Function2<ClosureContext,
        FocusState, Unit> {
    override fun invoke(onFocusChanged: ClosureContext, it: FocusState) {
        setResultFocusState(resultFocusStateDelegate, it)
    }
}
