/*
 * Returns a callback that requests editor focus each time it runs.
 */
package fleet.frontend.ui.editor

import androidx.compose.ui.focus.FocusRequester

internal fun requestEditorFocus(editorFocusRequester: FocusRequester): () -> Unit = {
    editorFocusRequester.requestFocus()
}
