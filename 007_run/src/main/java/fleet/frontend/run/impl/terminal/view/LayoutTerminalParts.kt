package fleet.frontend.run.impl.terminal.view

import andel.editor.SimpleMutableEditor
import andel.intervals.Intervals
import andel.lines.Fold
import androidx.compose.foundation.layout.NoriaBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.Dp
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.compose.foundation.contextActions
import fleet.compose.theme.text.TextSpec
import fleet.frontend.run.api.terminal.TerminalFoldableRegionsComponent
import fleet.frontend.run.impl.terminal.TerminalState
import fleet.frontend.run.impl.terminal.VisibleOffsets
import fleet.kernel.plugins.PluginScope
import fleet.rpc.core.Blob
import kotlinx.coroutines.channels.Channel
import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.model.ActionId
import noria.model.buildAction
import noria.readNonReactive
import noria.ui.components.editor.EditorData
import noria.ui.NoriaContent
import noria.ui.components.editor.InterlineHostKey

/**
 * The terminal's editor in its own boundary (TerminalViewBoundaryBlock), its editor data kept in [editorDataCell]: drawn
 * here by a render of its own, which runs again (and draws again) when the terminal's state that it read changes.
 */
@Suppress("UnusedReceiverParameter")
@Composable
internal fun NoriaContext.EditorModifierContent(
  outputHolder: EntityWithOutput,
  viewId: String,
  terminalState: Cell<TerminalState>,
  composableTextCell: StateCell<String>,
  editorModel: TerminalEditorModel,
  visibleOffsets: StateCell<VisibleOffsets>,
  searchSessionEntity: TerminalTextSearchSessionEntity?,
  textSpec: TextSpec,
  input: Channel<Blob>,
  selectorState: StateCell<Any?>,
  interlineHostKey: InterlineHostKey,
  isClearTerminalEnabled: (RunConfigEntity, EntityWithOutput) -> Boolean,
  onClearTerminal: (PluginScope, EntityWithOutput, TerminalState?) -> Unit,
  enableInputHandler: Boolean,
  editorDataCell: StateCell<EditorData?>,
) {
  val boundary = TerminalViewBoundaryBlock(outputHolder, viewId, terminalState, composableTextCell, editorModel, visibleOffsets, searchSessionEntity,
                                           textSpec, input, selectorState, interlineHostKey, isClearTerminalEnabled, onClearTerminal,
                                           enableInputHandler, editorDataCell)
  NoriaContent { boundary(this) }
}

/** The terminal's fold gutter over the editor whose data is in [editorData] (TerminalViewGutterBlock). */
@Composable
internal fun NoriaBoxScope.GutterBoxContent(
  editorData: StateCell<EditorData?>,
  interlineHostKey: InterlineHostKey,
  gutterWidth: StateCell<Dp>,
  focusState: MutableState<FocusState>,
) {
  TerminalViewGutterBlock(editorData, interlineHostKey, gutterWidth, focusState).invoke(this)
}

/**
 * The terminal view's folding actions: Expand All drops the folds of the terminal's editor, Collapse All folds each
 * region of its text that can be folded. The edits go through the terminal state's command channel.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
internal fun Modifier.foldingActions(pluginScope: PluginScope, terminalState: Cell<TerminalState>): Modifier {
  fun setFolds(folds: (SimpleMutableEditor) -> Intervals<Long, Fold>) {
    terminalState.readNonReactive().updateCommands.trySend { editor ->
      val simpleEditor = editor as SimpleMutableEditor
      simpleEditor.editorLayout.state = simpleEditor.editorLayout.state.copy(folds = folds(simpleEditor))
    }
  }
  return contextActions(
    buildAction(ActionId("terminal/expand-all-folds"), "Expand All") {
      callback { setFolds { Intervals.empty() } }
    },
    buildAction(ActionId("terminal/collapse-all-folds"), "Collapse All") {
      callback {
        setFolds { editor ->
          val regions = editor.document.components[TerminalFoldableRegionsComponent]?.foldableRegions
          Intervals.fromIntervals(regions?.asIterable()?.toList() ?: emptyList())
        }
      }
    },
  )
}
