package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import fleet.common.document.EditorEntity
import fleet.compose.theme.CurrentTheme
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.text.TextSpec
import fleet.compose.theme.text.lineHeightDp
import fleet.frontend.FeatureFlags
import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.ui.components.FocusTargetScope
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorHorizontalScrollState
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorOverscrollPadding
import noria.ui.components.editor.EditorRightPaddingWidth
import noria.ui.components.editor.EditorViewport
import noria.ui.components.editor.EditorViewportObserverKey
import noria.ui.components.editor.InputMethodHandler
import noria.ui.core.ScrollState

// The parts of the scrollable editor's body ([ScrollableEditorBody]).

/** The size of the editor's viewport, as the editor reports it. */
internal typealias ViewportSize = EditorViewport

/** How the editor overscrolls below its last line, by its settings ([OverscrollKindMemo]). */
internal fun NoriaContext.getOverscrollKind(editorData: State<EditorData>): OverscrollKind = OverscrollKindMemo(editorData)(this)

/**
 * The space below the editor's text: the larger of the local status bar's height (when it is shown) and the overscroll
 * below the last line, as [bottomPaddingCalculator] gives it; lines are as high as the theme's code text sets them.
 */
internal class BottomPadding(
  private val isNavigationBarEnabled: Boolean,
  private val isStatusBarEnabled: Boolean,
  private val verticalScrollStateModel: StateCell<ScrollState>,
  private val overscrollKind: OverscrollKind,
  private val paddingTop: Dp,
) {
  fun calculate(): Dp {
    val statusBar = if (FeatureFlags.localStatusBar && (isNavigationBarEnabled || isStatusBarEnabled)) statusBarHeight else 0.dp
    val viewportHeight = verticalScrollStateModel.value.scrollSize?.height ?: 0.dp
    val lineHeight = (CurrentTheme.theme[TextStyleKeys.code] ?: TextSpec()).lineHeightDp
    val overscroll = when (overscrollKind) {
      OverscrollKind.Fixed -> lineHeight * 5
      OverscrollKind.Half -> viewportHeight / 2f
      OverscrollKind.Full -> viewportHeight - lineHeight * 2 - paddingTop
      OverscrollKind.None -> 0.dp
    }
    return max(statusBar, overscroll)
  }
}

/**
 * The editor data the body's editor is drawn from: [editorData] with the horizontal scroll, the space kept right of the
 * text for the scrollbar, the overscroll below it, and the viewport the editor reports kept in [viewportState].
 */
@Suppress("UNUSED_PARAMETER")
internal class EditorDataSource(
  private val editorData: State<EditorData>,
  private val verticalScrollbarAreaWidth: Dp,
  private val bottomPadding: Cell<Dp>,
  private val horizontalScrollState: StateCell<ScrollState>,
  private val fileStatusAndProblemsView: NoriaContext.(ProblemsViewParams) -> Unit,
  private val editorEntity: EditorEntity,
  private val viewportState: MutableState<ViewportSize?>,
) {
  fun calculate(): EditorData {
    val data = editorData.value
    val observeViewport: (EditorViewport, Any) -> Unit = { viewport, _ -> viewportState.value = viewport }
    return data.copy(meta = data.meta
      .assoc(EditorHorizontalScrollState, horizontalScrollState)
      .assoc(EditorRightPaddingWidth, verticalScrollbarAreaWidth)
      .assoc(EditorOverscrollPadding, bottomPadding)
      .assoc(EditorViewportObserverKey, observeViewport))
  }
}

/** The body's editor, in [columnScope], once it has a model: [ScrollableEditorColumnContent] for [editorData]. */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun NoriaContext.EditorConsumerContent(
  editorData: State<EditorData>,
  columnScope: ColumnScope,
  searchPanelView: NoriaContext.() -> Unit,
  runDebugPanelView: NoriaContext.() -> Unit,
  fileStatusAndProblemsView: NoriaContext.(ProblemsViewParams) -> Unit,
  stickyLinesView: NoriaContext.(StickyLinesParams) -> Unit,
  templateChooserView: (FocusTargetScope) -> Unit,
  editorModel: EditorModel?,
  overrideInputMethodHandler: InputMethodHandler?,
  verticalScrollStateModel: StateCell<ScrollState>,
  verticalScrollState: StateCell<ScrollState>,
  horizontalScrollState: StateCell<ScrollState>,
  paddingTop: Dp,
  totalPaddingTop: State<Dp>,
  editorEntity: EditorEntity,
  editorFocusRequester: FocusRequester,
  editorFocusState: MutableState<FocusState?>,
  gutterSize: MutableState<GutterSize?>,
  searchAndDebugPanelsCoordinates: MutableState<LayoutCoordinates?>,
  bottomPadding: Cell<Dp>,
  viewportState: MutableState<ViewportSize?>,
) {
  if (editorModel == null) return
  columnScope.ScrollableEditorColumnContent(
    editorModel, editorFocusState, overrideInputMethodHandler, editorFocusRequester, viewportState as MutableState<EditorViewport>,
    gutterSize as MutableState<GutterSize>, totalPaddingTop, paddingTop, horizontalScrollState, verticalScrollState,
    verticalScrollStateModel, bottomPadding, stickyLinesView, templateChooserView, searchPanelView, runDebugPanelView,
    searchAndDebugPanelsCoordinates, fileStatusAndProblemsView, editorEntity,
  )(this, editorData)
}

/** Whether the editor draws a status bar of its own: whenever it has status bar data ([WithStatusBarCheck]). */
internal val EditorStatusBarData.withStatusBar: Boolean get() = true
