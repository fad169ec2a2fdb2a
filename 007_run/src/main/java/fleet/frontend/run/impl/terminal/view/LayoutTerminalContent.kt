/*
 * Lays out the terminal view as a scroll container holding a padded editor, with a gutter drawn on
 * top of it. The editor content and the gutter share one interline host key and one nullable
 * editor-data cell, both created inside the scroll block and passed to each of them. Most
 * parameters go straight to EditorModifierContent, while the gutter gets only the shared cell, the
 * key, its width and the focus state.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.Dp

import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.compose.theme.text.TextSpec
import fleet.frontend.LocalPluginScope
import fleet.frontend.run.impl.terminal.TerminalState
import fleet.frontend.run.impl.terminal.VisibleOffsets
import fleet.kernel.plugins.PluginScope
import fleet.rpc.core.Blob

import kotlinx.coroutines.channels.Channel

import noria.Cell
import noria.NoriaContext
import noria.StateCell
import noria.state
import noria.ui.withModifier
import noria.ui.components.scroll
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.InterlineHostKey
import noria.ui.components.editor.createInterlineHostId
import noria.ui.core.ScrollDirection
import noria.ui.core.ScrollState

/**
 * All parameters except isHorizontallyScrollable, scrollStateCell, paddingWidth, gutterWidth and
 * focusStateDelegate are forwarded to EditorModifierContent. terminalState is also used for the
 * folding actions.
 */
@Suppress("unused")
@Composable
internal fun NoriaContext.LayoutTerminalContent(
  isHorizontallyScrollable: Boolean,
  scrollStateCell: StateCell<ScrollState>,
  terminalState: Cell<TerminalState>,
  paddingWidth: Dp,
  outputHolder: EntityWithOutput,
  viewId: String,
  composableTextCell: StateCell<String>,
  editorModel: TerminalEditorModel,
  visibleOffsets: StateCell<VisibleOffsets>,
  searchSessionEntity: TerminalTextSearchSessionEntity?,
  textSpec: TextSpec,
  input: Channel<Blob>,
  selectorState: StateCell<Any?>,
  isClearTerminalEnabled: (RunConfigEntity, EntityWithOutput) -> Boolean,
  onClearTerminal: (PluginScope, EntityWithOutput, TerminalState?) -> Unit,
  enableInputHandler: Boolean,
  gutterWidth: StateCell<Dp>,
  focusStateDelegate: MutableState<FocusState>,
) {
  // Horizontal scrolling is turned on only when isHorizontallyScrollable is true, and otherwise
  // the area scrolls vertically only.
  scroll(direction = when {
           isHorizontallyScrollable -> ScrollDirection.BOTH
           else -> ScrollDirection.VERTICAL
         },
         scrollStateCell = scrollStateCell,
         modifier = Modifier.foldingActions(LocalPluginScope.current, terminalState)) {
    // One key object is handed to both the editor and the gutter, so both refer to the same
    // interline host.
    val interlineHostKey = InterlineHostKey(createInterlineHostId())
    // The cell starts as null and is passed to both the editor and the gutter, so both see the
    // same value.
    val editorDataCell: StateCell<EditorData?> = state { null }

    // The box passes its minimum size constraints down to its children.
    Box(propagateMinConstraints = true) {
      // The padding applies only to the editor content, and the gutter box below sits outside this
      // wrapper, so it is not inset.
      withModifier(Modifier.padding(horizontal = paddingWidth)) {

        EditorModifierContent(
          outputHolder = outputHolder,
          viewId = viewId,
          terminalState = terminalState,
          composableTextCell = composableTextCell,
          editorModel = editorModel,
          visibleOffsets = visibleOffsets,
          searchSessionEntity = searchSessionEntity,
          textSpec = textSpec,
          input = input,
          selectorState = selectorState,
          interlineHostKey = interlineHostKey,
          isClearTerminalEnabled = isClearTerminalEnabled,
          onClearTerminal = onClearTerminal,
          enableInputHandler = enableInputHandler,
          editorDataCell = editorDataCell,
        )
      }
      // Gutter overlays the whole area of the enclosing box.
      Box(modifier = Modifier.matchParentSize(), propagateMinConstraints = true) {
        GutterBoxContent(
          editorData = editorDataCell,
          interlineHostKey = interlineHostKey,
          gutterWidth = gutterWidth,
          focusState = focusStateDelegate,
        )
      }
    }
  }
}
