/*
 * Draws the terminal's column content inside a Box that keeps the gutter width in local state and
 * derives padding from it. It passes measureSize the font metrics, the resize callback, that
 * padding and one closure that bundles every terminal dependency with the same padding and gutter
 * width. When a search session is present, it also registers cleanup of the selector state for
 * when the view is destroyed.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.compose.theme.text.TextSpec
import fleet.frontend.run.impl.terminal.TerminalState
import fleet.frontend.run.impl.terminal.VisibleOffsets
import fleet.kernel.plugins.PluginScope
import fleet.rpc.core.Blob
import kotlinx.coroutines.channels.Channel
import noria.Cell
import noria.ReadScope
import noria.StateCell
import noria.memo
import noria.onDestroy
import noria.state
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.core.ScrollState

internal class TerminalColumnContent(
  private val monospacedFontMetrics: MonospacedFontMetrics,
  private val resizeTerminal: (ReadScope, Int, Int) -> Unit,
  private val terminalStateCell: Cell<TerminalState>,
  private val isHorizontallyScrollable: Boolean,
  private val scrollStateCell: StateCell<ScrollState>,
  private val outputHolder: EntityWithOutput,
  private val viewId: String,
  private val composableTextCell: StateCell<String>,
  private val editorModel: TerminalEditorModel,
  private val visibleOffsets: StateCell<VisibleOffsets>,
  private val searchSessionEntity: TerminalTextSearchSessionEntity?,
  private val textSpec: TextSpec,
  private val input: Channel<Blob>,
  private val selectorState: StateCell<Any>,
  private val isClearTerminalEnabled: (RunConfigEntity, EntityWithOutput) -> Boolean,
  private val onClearTerminal: (PluginScope, EntityWithOutput, TerminalState) -> Unit,
  private val enableInputHandler: Boolean
) : @Composable (ColumnScope) -> Unit {
  @Composable override fun invoke(column: ColumnScope) {
    // propagateMinConstraints passes the column's minimum size constraints on to the Box content,
    // so the measured child is at least that large.
    column.Box(propagateMinConstraints = true) {
      // This one gutter-width state goes both into the padding calculation and into the resize
      // closure, so the two always agree.
      val gutterWidth = state(GutterWidth)
      // The padding is memoized from the gutter width and passed both as measureSize's own
      // argument and inside ResizeClosure, so sizing and layout use the same value.
      val padding: Dp = memo(PaddingWidth(gutterWidth = gutterWidth))
      measureSize(monospacedFontMetrics, resizeTerminal, padding, ResizeClosure(terminalStateCell = terminalStateCell, monospacedFontMetrics = monospacedFontMetrics, isHorizontallyScrollable = isHorizontallyScrollable, scrollStateCell = scrollStateCell, padding = padding, outputHolder = outputHolder, viewId = viewId, composableTextCell = composableTextCell, editorModel = editorModel, visibleOffsets = visibleOffsets, searchSessionEntity = searchSessionEntity, textSpec = textSpec, input = input, selectorState = selectorState, isClearTerminalEnabled = isClearTerminalEnabled, onClearTerminal = onClearTerminal, enableInputHandler = enableInputHandler, gutterWidth = gutterWidth))
      // The cleanup hook is registered only when a search session exists; with a null session,
      // onDestroy is not called.
      if (searchSessionEntity != null) {
        onDestroy(SelectorCleanupClosure(selectorState = selectorState))
      }
    }
  }
}
