package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Dp
import fleet.common.document.EditorEntity
import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.FocusTargetScope
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.InputMethodHandler
import noria.ui.core.ScrollState

// Fills the remaining column space with the focusable editor and lays the side panels over it.
internal fun ColumnScope.ScrollableEditorColumnContent(
  editorModel: EditorModel,
  editorFocusState: MutableState<FocusState?>,
  overrideInputMethodHandler: InputMethodHandler?,
  editorFocusRequester: FocusRequester,
  viewportState: MutableState<EditorViewport>,
  gutterSizeState: MutableState<GutterSize>,
  totalPaddingTop: State<Dp>,
  paddingTop: Dp,
  horizontalScrollState: StateCell<ScrollState>,
  verticalScrollState: StateCell<ScrollState>,
  verticalScrollStateModel: StateCell<ScrollState>,
  bottomPadding: Cell<Dp>,
  stickyLinesView: NoriaContext.(StickyLinesParams) -> Unit,
  templateChooserView: FocusTargetScope.() -> Unit,
  searchPanelView: NoriaContext.() -> Unit,
  runDebugPanelView: NoriaContext.() -> Unit,
  searchAndDebugPanelsCoordinates: MutableState<LayoutCoordinates?>,
  fileStatusAndProblemsView: NoriaContext.(ProblemsViewParams) -> Unit,
  editorEntity: EditorEntity,
): @Composable NoriaContext.(State<EditorData>) -> Unit = { editorDataState: State<EditorData> ->
  Box(this, Modifier.weight(1f), propagateMinConstraints = true, content = {
    val context: NoriaContext = this as NoriaContext
    FocusTargetScope(context, editorFocusRequester, EditorFocusStateAction(editorFocusState), TemplateChooserContent(editorDataState, editorFocusRequester, verticalScrollStateModel, totalPaddingTop, gutterSizeState, editorModel, overrideInputMethodHandler, stickyLinesView, verticalScrollState, paddingTop, viewportState, templateChooserView, editorFocusState))
    Box(this as NoriaContext, Modifier.matchParentSize(), propagateMinConstraints = true, content = SearchAndDebugPanelsContent(gutterSizeState, horizontalScrollState, editorDataState, verticalScrollStateModel, totalPaddingTop, bottomPadding, searchPanelView, runDebugPanelView, searchAndDebugPanelsCoordinates, fileStatusAndProblemsView, editorEntity, editorFocusRequester))
  })
}
