/*
 * Renders one editor's scrollable column. `invoke` first derives top and bottom padding, scroll
 * and viewport state, then renders the editor content from a data cell and, under a feature flag,
 * a status bar below it. The status-bar flags feed the bottom-padding cell, and that cell feeds
 * the editor data cell, so they are built in that order. The focus requester, focus and gutter
 * state, panel coordinates and viewport state are created here and shared with
 * `EditorConsumerContent`. The status bar uses the same requester to move focus back to the
 * editor.
 */
package fleet.frontend.ui.editor

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.dp

import fleet.common.document.EditorEntity
import fleet.compose.foundation.focusBindingGroup
import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell
import fleet.compose.theme.density
import fleet.frontend.FeatureFlags
import fleet.frontend.editor.EditorLayoutFocusPlace

import noria.NoriaContext
import noria.StateCell
import noria.cell
import noria.memo
import noria.remember
import noria.ui.components.FocusTargetScope
import noria.ui.components.adjustVerticalScrollToPadding
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.InputMethodHandler
import noria.ui.core.ScrollState
import noria.ui.core.hoverScrollBarThickness

/**
 * Content of the scrollable editor column: the editor with its panels and, when enabled, the local status bar.
 */
private class ScrollableEditorBody(
  private val editorData: State<EditorData>,
  private val verticalScrollState: StateCell<ScrollState>,
  private val horizontalScrollState: StateCell<ScrollState>,
  private val fileStatusAndProblemsView: NoriaContext.(ProblemsViewParams) -> Unit,
  private val editorEntity: EditorEntity,
  private val editorModel: EditorModel?,
  private val overrideInputMethodHandler: InputMethodHandler?,
  private val stickyLinesView: NoriaContext.(StickyLinesParams) -> Unit,
  private val templateChooserView: (FocusTargetScope) -> Unit,
  private val searchPanelView: NoriaContext.() -> Unit,
  private val runDebugPanelView: NoriaContext.() -> Unit,
  private val column: ColumnScope,
) : @Composable (NoriaContext, State<EditorStatusBarData>) -> Unit {
  /**
   * The class itself implements a composable function type. Constructor arguments stay fixed for
   * the instance, and only the Noria context and the status-bar state are passed on each call.
   */
  @Composable
  override fun invoke(
    noriaContext: NoriaContext,
    statusBar: State<EditorStatusBarData>,
  ) {
    with(noriaContext) {
      // Each flag is read through `memo`, so readers depend on the boolean rather than the whole
      // status-bar value.
      val isNavigationBarEnabled = memo { statusBar.value.isNavigationBarEnabled }
      val isStatusBarEnabled = memo { statusBar.value.isStatusBarEnabled }
      // This 12.dp base is also passed separately to `BottomPadding` and the content, alongside
      // the panel-inclusive total.
      val paddingTop = 12.dp
      // This is null until the panels are laid out. The top-padding derivation treats null as zero
      // height.
      val searchAndDebugPanelsCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
      val overscrollKind = memo { getOverscrollKind(editorData) }
      // Density is captured so that it can key the `remember` below, which rebuilds the derived
      // padding when density changes.
      val currentDensity = density
      // Top padding grows by the height of the search and run/debug panels shown above the editor
      val totalPaddingTop = remember(currentDensity, paddingTop) {
        derivedStateOf {
          val panelsHeight = searchAndDebugPanelsCoordinates.value?.size?.height ?: 0
          // For example, panels 60 px tall at density 2 become 30.dp, giving 42.dp in total.
          paddingTop + with(currentDensity) { panelsHeight.toDp() }
        }
      }
      // The same adjusted scroll model goes to both the bottom-padding cell and the content, so
      // both see one model.
      val verticalScrollStateModel = adjustVerticalScrollToPadding(searchAndDebugPanelsCoordinates, verticalScrollState)
      val bottomPadding = cell {
        BottomPadding(
          isNavigationBarEnabled = isNavigationBarEnabled,
          isStatusBarEnabled = isStatusBarEnabled,
          verticalScrollStateModel = verticalScrollStateModel,
          overscrollKind = overscrollKind,
          paddingTop = paddingTop,
        ).calculate()
      }
      // The scrollbar area is the hover scrollbar thickness plus an 8.dp margin.
      val verticalScrollbarAreaWidth = hoverScrollBarThickness() + 8.dp
      // This starts null. The same state object goes to both `EditorDataSource` and the content.
      val viewportState = remember { mutableStateOf<ViewportSize?>(null) }
      // Editor data reads the `bottomPadding` cell, so it is built after that cell.
      val editorDataCell = rememberCell {
        EditorDataSource(
          editorData = editorData,
          verticalScrollbarAreaWidth = verticalScrollbarAreaWidth,
          bottomPadding = bottomPadding,
          horizontalScrollState = horizontalScrollState,
          fileStatusAndProblemsView = fileStatusAndProblemsView,
          editorEntity = editorEntity,
          viewportState = viewportState,
        ).calculate()
      }
      // The content and the status-bar callback below share this requester.
      val editorFocusRequester = remember { FocusRequester() }
      val editorFocusState = remember { mutableStateOf<FocusState?>(null) }
      // Gutter size starts null and is handed to the content.
      val gutterSizeState = remember { mutableStateOf<GutterSize?>(null) }
      CellConsumer(editorDataCell) { data ->
        EditorConsumerContent(
          editorData = data,
          columnScope = column,

          // components
          searchPanelView = searchPanelView,
          runDebugPanelView = runDebugPanelView,
          fileStatusAndProblemsView = fileStatusAndProblemsView,
          stickyLinesView = stickyLinesView,
          templateChooserView = templateChooserView,
          editorModel = editorModel,
          overrideInputMethodHandler = overrideInputMethodHandler,

          // states
          verticalScrollStateModel = verticalScrollStateModel,
          verticalScrollState = verticalScrollState,
          horizontalScrollState = horizontalScrollState,
          paddingTop = paddingTop,
          totalPaddingTop = totalPaddingTop,
          editorEntity = editorEntity,
          editorFocusRequester = editorFocusRequester,
          editorFocusState = editorFocusState,
          gutterSize = gutterSizeState,
          searchAndDebugPanelsCoordinates = searchAndDebugPanelsCoordinates,
          bottomPadding = bottomPadding,
          viewportState = viewportState,
        )
      }
      val withStatusBar by derivedStateOf { statusBar.value.withStatusBar }
      // The status bar appears only if the feature flag is on, `withStatusBar` is true, and at
      // least one of the status or navigation bars is enabled.
      if (FeatureFlags.localStatusBar && withStatusBar && (isStatusBarEnabled || isNavigationBarEnabled)) {
        EditorStatusBar(
          statusBar,
          Modifier.focusBindingGroup(EditorLayoutFocusPlace.StatusBar),
        ) {
          // The callback returns focus to the editor through the requester shared with the
          // content.
          editorFocusRequester.requestFocus()
        }
      }
    }
  }
}
