package fleet.frontend.ui.editor

import andel.editor.SimpleEditorState
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.State
import fleet.common.document.EditorEntity
import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell
import fleet.compose.theme.theme
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.util.openmap.BoundedOpenMap
import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.memo
import noria.state
import noria.ui.components.FocusTargetScope
import noria.ui.components.invertedScroll
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorHorizontalScrollState
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorVerticalScrollState
import noria.ui.components.editor.InputMethodHandler
import noria.ui.components.editor.editorData
import noria.model.components.editor.EditorSettingsDomain
import noria.ui.core.ScrollState

fun NoriaContext.scrollableEditor(
  editorData: State<EditorData>,
  editorModel: EditorModel,
  fileStatusAndProblemsView: (NoriaContext.(ProblemsViewParams) -> Unit)? = null,
  stickyLinesView: (NoriaContext.(StickyLinesParams) -> Unit)? = null,
  templateChooserView: (FocusTargetScope.() -> Unit)? = null,
  searchPanelView: (NoriaContext.() -> Unit)? = null,
  runDebugPanelView: (NoriaContext.() -> Unit)? = null,
  overrideInputMethodHandler: InputMethodHandler? = null,
  statusBarData: State<EditorStatusBarData>? = null,
  isEditorViewFocused: Cell<Boolean>? = null,
) {
  // Scroll states provided by the editor take precedence over locally remembered ones.
  val horizontalScrollState = memo {
    // A missing meta entry gives null through the nullable cast, and a fresh empty scroll state is
    // used instead.
    editorData.value.meta[EditorHorizontalScrollState] as StateCell<ScrollState>? ?: run {
      state { ScrollState.empty() }
    }
  }

  val verticalScrollState = memo {
    val data = editorData.value
    val scrollState = data.meta[EditorVerticalScrollState] as StateCell<ScrollState>? ?: run {
      state { ScrollState.empty() }
    }
    // Only an explicit true inverts the scroll. A missing key or any other value leaves the state
    // unwrapped. When inverted, the wrapper is handed on, not the stored state itself.
    if (data.settings[EditorSettingsKey(EditorRenderingSettingsKeys.scrollStartAtTheBottom)] == true) {
      invertedScroll(scrollState)
    }
    else scrollState
  }

  Column {
    // Null when the editor data carries no entity under EditorEntityKey.
    val editorEntity = memo { editorData.value.meta[EditorEntityKey] as EditorEntity? }
    // The status bar is only shown while the editor view is focused.
    val statusBarCell = rememberCell {
      // Without statusBarData the cell holds null, and the content then gets a null status bar
      // state.
      statusBarData?.let { data ->
        data.value.run {
          // Throws when statusBarData is given without isEditorViewFocused, so callers must pass
          // both or neither. The bar stays hidden if it was disabled in the data, whatever the
          // focus.
          copy(isStatusBarEnabled = isStatusBarEnabled && read(isEditorViewFocused!!))
        }
      }
    }

    CellConsumer(statusBarCell) { statusBarDataState ->
      scrollableEditorContent(
        templateChooserView = templateChooserView,
        stickyLinesView = stickyLinesView,
        verticalScrollState = verticalScrollState,
        horizontalScrollState = horizontalScrollState,
        inputMethodHandler = overrideInputMethodHandler,
        editorEntity = editorEntity,
        fileStatusAndProblemsView = fileStatusAndProblemsView,
        editorModel = editorModel,
        editorData = editorData,
        statusBarData = statusBarDataState,
        searchPanelView = searchPanelView,
        runDebugPanelView = runDebugPanelView
      )
    }
  }
}

private fun NoriaContext.scrollableEditorContent(
  editorData: State<EditorData>,
  fileStatusAndProblemsView: (NoriaContext.(ProblemsViewParams) -> Unit)?,
  inputMethodHandler: InputMethodHandler?,
  editorEntity: EditorEntity?,
  verticalScrollState: StateCell<ScrollState>,
  horizontalScrollState: StateCell<ScrollState>,
  templateChooserView: (FocusTargetScope.() -> Unit)?,
  stickyLinesView: (NoriaContext.(StickyLinesParams) -> Unit)?,
  statusBarData: State<EditorStatusBarData?>,
  searchPanelView: (NoriaContext.() -> Unit)?,
  runDebugPanelView: (NoriaContext.() -> Unit)?,
  editorModel: EditorModel,
) {
}

fun NoriaContext.simpleScrollableEditorView(
  simpleEditorState: SimpleEditorState,
  model: StateCell<SimpleEditorState>,
  settings: BoundedOpenMap<EditorSettingsDomain, Any?>,
  editorModel: EditorModel,
) {
  val editorDataCell = rememberCell {
    simpleEditorState.editorData(model, theme, settings)
  }

  // Only the model and data are passed, so every optional panel, the status bar and the input
  // handler override stay absent.
  CellConsumer(editorDataCell) { editorDataState ->
    scrollableEditor(
      editorModel = editorModel,
      editorData = editorDataState,
    )
  }
}
