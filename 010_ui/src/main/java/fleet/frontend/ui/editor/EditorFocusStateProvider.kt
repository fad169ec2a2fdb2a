/*
 * Exposes a mutable focus-state holder as a function that returns its current value on each call.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

private class EditorFocusStateProvider(private val editorFocusStateDelegate: MutableState<FocusState?>): () -> FocusState? {
    override fun invoke(): FocusState? {
        return editorFocusStateDelegate.value
    }
}
