/*
 * Drives vertical scrolling of an editor and can overlay sticky lines. Scroll deltas from
 * scrollCore go to a session built by scrollEditingSession for an editor id created here. Sticky
 * lines are drawn only when four things hold: a view for them is given, the scroll position is
 * within the top padding, a viewport exists, and the editor settings enable them.
 */
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.NoriaBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp

import noria.NoriaContext
import noria.StateCell
import noria.memo
import noria.model.Propagate
import noria.ui.components.FocusTargetScope
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.InputMethodHandler
import noria.ui.components.editor.createEditorId
import noria.ui.core.ScrollDirection
import noria.ui.core.ScrollState
import noria.ui.core.boundary
import noria.ui.core.scrollCore

@Composable
internal fun NoriaBoxScope.ScrollableEditorBoxContent(
    totalPaddingTop: State<Dp>,
    verticalScrollStateModel: StateCell<ScrollState>,
    gutterSizeState: MutableState<GutterSize>,
    editorDataState: State<EditorData?>,
    editorModel: EditorModel,
    overrideInputMethodHandler: InputMethodHandler?,
    stickyLinesView: (NoriaContext.(StickyLinesParams) -> Unit)?,
    verticalScrollState: StateCell<ScrollState>,
    paddingTop: Dp,
    viewportState: MutableState<EditorViewport?>,
    focusTargetScope: FocusTargetScope,
) {

    val editorId = createEditorId()

    // scrollEditingSession is called again for every delta, and the function it returns is applied
    // to that delta.
    scrollCore(
        direction = ScrollDirection.VERTICAL,
        propagate = Propagate.CONTINUE,
        state = verticalScrollStateModel,
    ) { delta ->
        scrollEditingSession(totalPaddingTop, verticalScrollStateModel, gutterSizeState, editorDataState, editorModel, editorId, overrideInputMethodHandler)(
            delta
        )
    }

    if (stickyLinesView != null) {
        // Compares raw Dp values. With paddingTop 8, a scroll value of 5 shows the lines and a
        // value of 12 hides them. This reads verticalScrollState, a separate parameter from the
        // model that drives scrollCore.
        val visible = memo { verticalScrollState.state.value.value <= paddingTop.value }
        if (visible) {
            val hasViewport = memo { viewportState.value != null }
            if (hasViewport) {
                // maxCount and extraScroll go into StickyLinesParams along with the states the
                // sticky view reads.
                val (enabled, maxCount, extraScroll) = memo { stickyEditorSettings(editorDataState) }

                if (enabled) {
                    boundary {
                        stickyLinesView(
                            StickyLinesParams(viewportState, editorDataState, editorModel, gutterSizeState, maxCount, extraScroll, focusTargetScope)
                        )
                    }
                }
            }
        }
    }
}
