package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import fleet.compose.foundation.FocusDataContext
import noria.NoriaContext
import noria.StateCell
import noria.ui.WithNoriaContext
import noria.ui.compose
import noria.ui.components.FocusTargetScope
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorID
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.InputMethodHandler
import noria.ui.core.ScrollState
import noria.ui.withModifier

// The parts of the scrollable editor's content ([ScrollableEditorContent], [CenteredEditorContent],
// [ScrollableEditorBoxContent]).

/** Marks the focus data with the editor that [editorData] shows, as the editor's actions act on it. */
internal fun FocusDataContext.markeditor(editorData: EditorData) {
  editorData.meta[EditorEntityKey]?.let { editorFocusData(it) }
}

/** The sticky lines settings of the editor that [editorDataState] holds; off while it holds none. */
internal fun stickyEditorSettings(editorDataState: State<EditorData?>): StickyLinesSettings =
  editorDataState.value?.let { stickyLinesSettings(it) } ?: StickyLinesSettings(false, 0, 0)

/**
 * The editing session in the vertical scroll core: the editor with its gutter, [totalPaddingTop] below the top, with
 * the gutter's size kept in [gutterSizeState]; nothing while [editorDataState] holds no editor data.
 */
@Suppress("UNUSED_PARAMETER")
internal fun scrollEditingSession(
  totalPaddingTop: State<Dp>,
  verticalScrollStateModel: StateCell<ScrollState>,
  gutterSizeState: MutableState<GutterSize>,
  editorDataState: State<EditorData?>,
  editorModel: EditorModel,
  editorId: EditorID,
  overrideInputMethodHandler: InputMethodHandler?,
): @Composable (NoriaContext) -> Unit = { context ->
  if (editorDataState.value != null) {
    context.withModifier(Modifier.padding(top = totalPaddingTop.value)) {
      @Suppress("UNCHECKED_CAST")
      gutterSizeState.value = editorWithGutterView(editorDataState as State<EditorData>, editorModel, editorId, overrideInputMethodHandler)
    }
  }
}

/** The editor with its gutter as a focus target's content ([FocusTargetContent]), drawn in a context of its own. */
@Suppress("UNCHECKED_CAST")
internal fun FocusTargetScope.editorWithGutter(
  editorDataState: State<EditorData?>,
  editorFocusRequester: FocusRequester,
  verticalScrollStateModel: StateCell<ScrollState>,
  totalPaddingTop: State<Dp>,
  gutterSizeState: MutableState<GutterSize?>,
  editorModel: EditorModel,
  overrideInputMethodHandler: InputMethodHandler?,
  stickyLinesView: (NoriaContext.(StickyLinesParams) -> Unit)?,
  verticalScrollState: StateCell<ScrollState>,
  paddingTop: Dp,
  viewportState: MutableState<EditorViewport>,
) = compose {
  WithNoriaContext {
    FocusTargetScope(this).FocusTargetContent(
      editorDataState, editorFocusRequester, verticalScrollStateModel, totalPaddingTop,
      gutterSizeState as MutableState<GutterSize>, editorModel, overrideInputMethodHandler, stickyLinesView,
      verticalScrollState, paddingTop, viewportState as MutableState<EditorViewport?>,
    )
  }
}
