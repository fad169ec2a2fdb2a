package fleet.frontend.run.impl.terminal.view

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.common.run.api.RunConfigEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.compose.theme.text.TextSpec
import fleet.frontend.run.impl.terminal.TerminalState
import fleet.frontend.run.impl.terminal.VisibleOffsets
import fleet.kernel.plugins.PluginScope
import fleet.rpc.core.Blob
import kotlinx.coroutines.channels.Channel
import noria.Cell
import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.remember
import noria.ui.WithNoriaContext
import noria.ui.compose
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.core.ScrollState

/** The gutter's width before the gutter reports it: none. */
internal object GutterWidth : () -> Dp {
  override fun invoke(): Dp = 0.dp
}

/** The padding at each side of the terminal's text: room for the gutter drawn over it, at least [MIN_PADDING]. */
internal class PaddingWidth(private val gutterWidth: StateCell<Dp>) : (NoriaContext) -> Dp {
  override fun invoke(context: NoriaContext): Dp = maxOf(context.read(gutterWidth), MIN_PADDING)

  private companion object {
    val MIN_PADDING: Dp = 4.dp
  }
}

/** On leaving the view, the focus selector goes back to the editor. */
internal class SelectorCleanupClosure(private val selectorState: StateCell<Any>) : () -> Unit {
  override fun invoke() {
    selectorState.update { DefaultSelectorState() ?: it }
  }
}

/**
 * Measures the room [content] gets, all the room there is: the columns of the width without the [padding] at each side and the rows of the
 * height, in [metrics]' character cells, which [resizeTerminal] gets whenever they change; then draws [content].
 */
@Composable
internal fun NoriaContext.measureSize(
  metrics: MonospacedFontMetrics,
  resizeTerminal: (ReadScope, Int, Int) -> Unit,
  padding: Dp,
  content: ResizeClosure,
) {
  compose {
    BoxWithConstraints(Modifier.fillMaxSize(), propagateMinConstraints = true) {
      val columns = ((maxWidth - padding * 2) / metrics.charWidth).toInt().coerceAtLeast(1)
      val rows = if (constraints.hasBoundedHeight) (maxHeight / metrics.effectiveLineHeight).toInt().coerceAtLeast(1) else DEFAULT_ROWS
      LaunchedEffect(columns, rows) { resizeTerminal(ReadScope.empty, columns, rows) }
      WithNoriaContext { content(this) }
    }
  }
}

/** The rows a terminal gets when its height is not bounded. */
private const val DEFAULT_ROWS = 24

/** The terminal's layout (LayoutTerminalContent) in the room measureSize measured, with the gutter's width in [gutterWidth]. */
internal class ResizeClosure(
  private val terminalStateCell: Cell<TerminalState>,
  private val monospacedFontMetrics: MonospacedFontMetrics,
  private val isHorizontallyScrollable: Boolean,
  private val scrollStateCell: StateCell<ScrollState>,
  private val padding: Dp,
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
  private val enableInputHandler: Boolean,
  private val gutterWidth: StateCell<Dp>,
) : @Composable (NoriaContext) -> Unit {
  @Suppress("UNCHECKED_CAST")
  @Composable
  override fun invoke(context: NoriaContext) {
    val focusState = context.remember { mutableStateOf<FocusState>(NoFocus) }
    context.LayoutTerminalContent(
      isHorizontallyScrollable = isHorizontallyScrollable,
      scrollStateCell = scrollStateCell,
      terminalState = terminalStateCell,
      paddingWidth = padding,
      outputHolder = outputHolder,
      viewId = viewId,
      composableTextCell = composableTextCell,
      editorModel = editorModel,
      visibleOffsets = visibleOffsets,
      searchSessionEntity = searchSessionEntity,
      textSpec = textSpec,
      input = input,
      selectorState = selectorState as StateCell<Any?>,
      isClearTerminalEnabled = isClearTerminalEnabled,
      onClearTerminal = { scope, holder, state -> if (state != null) onClearTerminal(scope, holder, state) },
      enableInputHandler = enableInputHandler,
      gutterWidth = gutterWidth,
      focusStateDelegate = focusState as MutableState<FocusState>,
    )
  }
}

/** The focus state of a view that has no focus. */
private object NoFocus : FocusState {
  override val isFocused: Boolean get() = false
  override val hasFocus: Boolean get() = false
  override val isCaptured: Boolean get() = false
}
