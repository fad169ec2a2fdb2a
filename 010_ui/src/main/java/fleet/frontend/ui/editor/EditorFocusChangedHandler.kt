/*
 * Stores every focus change reported to it in the shared mutable state, replacing the previous
 * FocusState value.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import noria.ClosureContext

internal class EditorFocusChangedHandler(
    private val editorFocusStateDelegate: MutableState<FocusState?>,
) : (ClosureContext, FocusState) -> Unit {
    override fun invoke(scope: ClosureContext, it: FocusState) {
        editorFocusStateDelegate.value = it
    }
}
