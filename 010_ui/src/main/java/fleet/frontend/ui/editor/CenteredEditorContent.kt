/*
 * Wraps the scrollable editor in a focusable box. The box's modifier exposes the current editor
 * data to focus handling and tags the box for tests. Its content hands every remaining parameter
 * unchanged to ScrollableEditorBoxContent. Editor data is read from a State, so it may still be
 * null while the box is already shown.
 */
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp

import fleet.compose.foundation.focusData
import fleet.compose.theme.testData

import noria.NoriaContext
import noria.StateCell
import noria.ui.components.FocusTargetScope
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.InputMethodHandler
import noria.ui.core.ScrollState

@Composable
internal fun NoriaContext.CenteredEditorContent(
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
    focusTargetScope: FocusTargetScope,
) {
    // propagateMinConstraints = true passes the box's minimum constraints to the inner content, so
    // the editor is at least as large as the space the box was offered.
    Box(
        Modifier
            .focusData {
                // The value is read when the focus data block runs, not during composition. While
                // it is null, markeditor is not called and no editor data is attached.
                editorDataState.value?.let { editorData -> markeditor(editorData) }
            }
            .testData(EditorViewKeys.focusRequester, editorFocusRequester)
            .testData(EditorViewKeys.appeared, Unit),
        propagateMinConstraints = true
    ) {
        ScrollableEditorBoxContent(
            totalPaddingTop = totalPaddingTop,
            verticalScrollStateModel = verticalScrollStateModel,
            gutterSizeState = gutterSizeState,
            editorDataState = editorDataState,
            editorModel = editorModel,
            overrideInputMethodHandler = overrideInputMethodHandler,
            stickyLinesView = stickyLinesView,
            verticalScrollState = verticalScrollState,
            paddingTop = paddingTop,
            viewportState = viewportState,
            focusTargetScope = focusTargetScope,
        )
    }
}
