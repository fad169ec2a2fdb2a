package fleet.frontend.ui.editor

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.compose.theme.keys.textAttrs
import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.model.components.editor.SemanticMarkup
import noria.ui.compose
import noria.ui.components.FocusTargetScope
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.InputMethodHandler
import noria.ui.components.editor.InterlineHostKey
import noria.ui.components.editor.InterlineHostKeyEditorDataKey
import noria.ui.components.editor.createInterlineHostId
import noria.ui.core.ScrollState

// The parts of the editor's box ([EditorBoxContent]) and of the scrollable editor's column
// ([ScrollableEditorColumnContent]).

/** The panels drawn over the editor's box: the search and debug panels, the problems view, the scrollbar. */
internal typealias SearchAndDebugPanelsContent = EditorBoxContent

/** Keeps the focus of the editor's focus target in [editorFocusState]. */
internal class EditorFocusStateAction(private val editorFocusState: MutableState<FocusState?>) : (FocusState) -> Unit {
  override fun invoke(focusState: FocusState) {
    editorFocusState.value = focusState
  }
}

/** The focus target's content of the scrollable editor: the template chooser over the editor with its gutter. */
@Suppress("UNCHECKED_CAST")
internal fun TemplateChooserContent(
  editorDataState: State<EditorData>,
  editorFocusRequester: FocusRequester,
  verticalScrollStateModel: StateCell<ScrollState>,
  totalPaddingTop: State<Dp>,
  gutterSizeState: MutableState<GutterSize>,
  editorModel: EditorModel,
  overrideInputMethodHandler: InputMethodHandler?,
  stickyLinesView: NoriaContext.(StickyLinesParams) -> Unit,
  verticalScrollState: StateCell<ScrollState>,
  paddingTop: Dp,
  viewportState: MutableState<EditorViewport>,
  templateChooserView: FocusTargetScope.() -> Unit,
  editorFocusState: MutableState<FocusState?>,
) = ScrollableEditorContent(editorDataState, editorFocusRequester, verticalScrollStateModel, totalPaddingTop,
                            gutterSizeState as MutableState<GutterSize?>, editorModel, overrideInputMethodHandler, stickyLinesView,
                            verticalScrollState, paddingTop, viewportState, templateChooserView, editorFocusState)

/** The gutter of the editor in [editorDataState], its size kept in [gutterSizeState] (it does not scroll sideways). */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun NoriaContext.gutter(
  gutterSizeState: MutableState<GutterSize>,
  horizontalScrollState: StateCell<ScrollState>,
  editorDataState: State<EditorData>,
) {
  val interlineHostKey = editorDataState.value.meta[InterlineHostKeyEditorDataKey] ?: InterlineHostKey(createInterlineHostId())
  gutterSizeState.value = gutter(editorDataState, interlineHostKey, GutterSide.Left, null)
}

/** The search and run/debug panels over the editor ([searchAndDebugPanelsBoundary]). */
@Composable
internal fun NoriaContext.searchAndDebugPanels(
  searchAndDebugPanelsCoordinates: MutableState<LayoutCoordinates?>,
  searchPanelView: (NoriaContext.() -> Unit)?,
  runDebugPanelView: (NoriaContext.() -> Unit)?,
) = searchAndDebugPanelsBoundary(searchAndDebugPanelsCoordinates, searchPanelView, runDebugPanelView)

/**
 * The marks of the editor's markup beside the vertical scrollbar: one line-high mark in the markup's stripe colour at
 * the place of its line in the document, between [totalPaddingTop] and [bottomPadding].
 */
@Suppress("UNUSED_PARAMETER")
internal fun NoriaContext.scrollbarMarks(
  editorDataState: State<EditorData>,
  verticalScrollStateModel: StateCell<ScrollState>,
  totalPaddingTop: State<Dp>,
  bottomPadding: Cell<Dp>,
) {
  val editorData = editorDataState.value
  val text = editorData.text.lines(true)
  val marks = editorData.markup.asIterable().mapNotNull { interval ->
    val data = interval.data
    val color = if (data is SemanticMarkup) null else editorData.theme.textAttrs(data.attributesKey()).stripeColor()
    color?.let { text.offsetToLineNumber(interval.from) to it }
  }
  val lines = text.linesCount().coerceAtLeast(1L).toFloat()
  compose {
    Canvas(Modifier.fillMaxHeight().width(8.dp).padding(top = totalPaddingTop.value, bottom = bottomPadding.value)) {
      val markHeight = (size.height / lines).coerceAtLeast(2.dp.toPx())
      for ((line, color) in marks) {
        drawRect(color, Offset(0f, size.height * line / lines), Size(size.width, markHeight))
      }
    }
  }
}
