/*
 * Chooses the centered editor layout based on whether editor data exists yet, and fills it with
 * CenteredEditorContent. Every editor parameter is forwarded unchanged, together with the
 * enclosing focus target scope.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp

import noria.NoriaContext
import noria.StateCell
import noria.memo
import noria.ui.components.FocusTargetScope
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.InputMethodHandler
import noria.ui.core.ScrollState

@Composable
internal fun FocusTargetScope.FocusTargetContent(
    editorDataState: State<EditorData?>,
    editorFocusRequester: FocusRequester,
    verticalScrollStateModel: StateCell<ScrollState>,
    totalPaddingTop: State<Dp>,
    gutterSizeState: MutableState<GutterSize>,
    editorModel: EditorModel,
    overrideInputMethodHandler: InputMethodHandler?,
    stickyLinesView: (NoriaContext.(StickyLinesParams) -> Unit)?,
    verticalScrollState: StateCell<ScrollState>,
    paddingTop: Dp,
    viewportState: MutableState<EditorViewport?>,
) {
    // Reduces the state to a Boolean, so centeredEditorView depends only on whether data is
    // present and not on which EditorData it is.
    val editorDataNonNull = memo { editorDataState.value != null }
    centeredEditorView(
        editorDataNonNull,
    ) {
        // The scope is handed down explicitly through this@FocusTargetContent, because
        // CenteredEditorContent takes it as a parameter rather than as its receiver.
        CenteredEditorContent(
            editorDataState = editorDataState,
            editorFocusRequester = editorFocusRequester,
            verticalScrollStateModel = verticalScrollStateModel,
            totalPaddingTop = totalPaddingTop,
            gutterSizeState = gutterSizeState,
            editorModel = editorModel,
            overrideInputMethodHandler = overrideInputMethodHandler,
            stickyLinesView = stickyLinesView,
            verticalScrollState = verticalScrollState,
            paddingTop = paddingTop,
            viewportState = viewportState,
            focusTargetScope = this@FocusTargetContent,
        )
    }
}
