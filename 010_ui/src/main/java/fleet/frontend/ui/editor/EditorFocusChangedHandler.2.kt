package fleet.frontend.ui.editor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

import noria.ClosureContext

internal class EditorFocusChangedHandler(
    private val editorFocusStateDelegate: MutableState<FocusState>
) : (ClosureContext, FocusState) -> Unit {

    override fun invoke(closureContext: ClosureContext, focusState: FocusState) {
        // Keeps the latest focus state in the shared state for later readers.
        editorFocusStateDelegate.value = focusState
    }
}
