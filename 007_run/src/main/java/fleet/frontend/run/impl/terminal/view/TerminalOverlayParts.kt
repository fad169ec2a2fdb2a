package fleet.frontend.run.impl.terminal.view

import andel.editor.MutableEditor
import andel.editor.SimpleEditorState
import andel.text.TextRange
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.times
import fleet.compose.foundation.contextActions
import fleet.compose.runtime.ComposeCell
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.Icon
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import noria.NoriaContext
import noria.NoriaStore
import noria.StateCell
import noria.model.Action
import noria.model.ThemeKey
import noria.model.performAction
import noria.ui.components.editor.CharacterMetrics
import noria.ui.components.editor.Editor
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorDeletionHandler
import noria.ui.components.editor.EditorInsertionHandler
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.LineDecoration
import noria.ui.components.editor.LinesDecorator

/** The terminal that an overlay input sends what is typed into it to. */
fun interface TerminalApi {
  fun sendText(text: String)
}

/** The elements of the terminal's view that tests find by their tags. */
internal enum class TerminalElements {
  FEATURE_TERMINAL_OVERLAY_INPUT;

  fun testTag(): String = "terminal.${name.lowercase()}"
}

/** The width of a space of the terminal's font and the height of its lines. */
internal data class SpaceMetrics(val width: Dp, val height: Dp)

/**
 * The room of the prompt's trailing spaces (the icon prefix), where the prompt's icon stands: one space of
 * [spaceMetrics] each. A starship prompt ([starshipEnabled]) brings its own icon in its text.
 */
internal class DecorateSpace(val spaceMetrics: State<SpaceMetrics>, val iconPrefix: State<String>, val starshipEnabled: Boolean)

internal fun decorateSpace(spaceMetrics: State<SpaceMetrics>, iconPrefix: State<String>, starshipEnabled: Boolean): DecorateSpace =
  DecorateSpace(spaceMetrics, iconPrefix, starshipEnabled)

/** The overlay input spans the width of the terminal it is drawn over. */
internal fun Modifier.addTerminalOverlayFeatures(): Modifier = fillMaxWidth()

/**
 * After text was typed into the overlay input, sends it with this function to the terminal kept in [store] (the
 * prompt that the input's text starts with is put there by the prefix sync, not typed). The spaces typed are drawn as
 * [decorateSpace] lays them out, which changes nothing of what is sent.
 */
@Suppress("UNUSED_PARAMETER")
internal fun ((TerminalApi, String) -> Unit).afterInsertion(store: NoriaStore, decorateSpace: DecorateSpace): EditorInsertionHandler {
  val send = this
  return EditorInsertionHandler { _, _, text -> store[TerminalApi::class]?.let { send(it, text) } }
}

/**
 * After text was deleted from the overlay input, sends with this function one DEL to the terminal kept in [store] for
 * each deleted character that lay past the prompt (the trimmed prefix and the icon prefix).
 */
internal fun ((TerminalApi, String) -> Unit).afterDeletion(
  store: NoriaStore,
  trimmedPrefixState: State<String>,
  iconPrefixState: State<String>,
): EditorDeletionHandler {
  val send = this
  return EditorDeletionHandler { _, range, _ ->
    val promptLength = (trimmedPrefixState.value.length + iconPrefixState.value.length).toLong()
    val count = range.end - maxOf(range.start, promptLength)
    if (count > 0) store[TerminalApi::class]?.let { send(it, "\u007f".repeat(count.toInt())) }
  }
}

/**
 * The first line of the overlay input starts with [leftContent], and ends with [endWithContent] while nothing is typed
 * past the prompt: split at its last non-whitespace character as the prompt is, the text ends in the icon prefix of
 * [decorateSpace] alone. Other lines have no decorations.
 */
internal fun decorateFirstLine(
  state: StateCell<SimpleEditorState>,
  decorateSpace: DecorateSpace,
  endWithContent: @Composable NoriaContext.() -> Unit,
  leftContent: @Composable NoriaContext.() -> Unit,
): LinesDecorator = LinesDecorator { line ->
  if (line != 0) null
  else {
    val text = state.value.document.text.charSequence()
    val nothingTyped = text.drop(text.indexOfLast { !it.isWhitespace() } + 1).toString() == decorateSpace.iconPrefix.value
    LineDecoration(start = leftContent, end = if (nothingTyped) endWithContent else null)
  }
}

/** The end of the input's line: the hint, after the icon prefix's room (decorateFirstLine shows it while nothing is typed). */
internal fun decorateEndWithContent(iconPrefixState: State<String>, hintText: String?): @Composable NoriaContext.() -> Unit = {
  if (hintText != null) terminalTextHint(iconPrefixState.value, hintText)
}

/** The start of the input's line: a button for each of [contextActions], performing it where the input is. */
internal fun decorateStartWithContent(contextActions: List<Action>): @Composable NoriaContext.() -> Unit = {
  for (action in contextActions) {
    Button(text = action.defaultPresentation.name, icon = action.defaultPresentation.icon) {
      performAction(actionContext, action)
    }
  }
}

/** The overlay input's editor model: edits go to [editorState], and its carets are kept out of the prompt. */
internal fun TerminalOverlayEditorModel(editorState: StateCell<SimpleEditorState>, totalPrefixState: State<String>): EditorModel =
  object : EditorModel {
    override val editor get() = editorState.value

    override fun mutate(f: MutableEditor.() -> Unit): Job {
      editorState.update {
        it.mutate {
          f()
          adjustTerminalInputCarets(this, totalPrefixState.value.length, document.text.charsCount())
        }
      }
      return CompletableDeferred(Unit)
    }
  }

/** The overlay's editor, with [contextActions] as its context actions. */
internal fun TerminalOverlayActionLens(editorData: EditorData, editorModel: EditorModel, contextActions: List<Action>): @Composable (NoriaContext) -> Unit =
  { nc -> nc.Editor(editorData, editorModel, modifier = Modifier.contextActions(contextActions)) }

/** The hint of the empty input, drawn by [TextHintContent] (called as the class it is: its object is no plain function value). */
internal fun TerminalOverlayHintLens(textLength: ComposeCell<Long>, editorData: EditorData, hintText: String?, totalPrefixState: State<String>): @Composable (NoriaContext) -> Unit {
  val content = TextHintContent(textLength, editorData, hintText, totalPrefixState)
  return { nc -> content(nc) }
}

/** The prompt's icon. */
internal fun TerminalOverlayIconLens(iconKey: ThemeKey<String>): @Composable (NoriaContext) -> Unit = { nc -> nc.Icon(iconKey) }

/**
 * Lays out the overlay's editor, its hint and its icon: the hint over the editor (it starts with the whole prompt,
 * painted transparent), the icon in the room of the icon prefix after the trimmed prefix, centred in a line.
 */
internal class TerminalOverlayMeasure(
  private val spaceMetricsState: State<CharacterMetrics>,
  private val spaceWidth: Dp,
  private val iconPrefixState: State<String>,
  private val trimmedPrefixState: State<String>,
) : (MeasureScope, List<List<Measurable>>, Constraints) -> MeasureResult {
  override fun invoke(scope: MeasureScope, measurables: List<List<Measurable>>, constraints: Constraints): MeasureResult = with(scope) {
    val loose = constraints.copy(minWidth = 0, minHeight = 0)
    val (editor, hint, icon) = measurables.map { contents -> contents.map { it.measure(loose) } }
    val width = (editor + hint).maxOfOrNull { it.width }?.coerceAtLeast(constraints.minWidth) ?: constraints.minWidth
    val height = (editor + hint + icon).maxOfOrNull { it.height }?.coerceAtLeast(constraints.minHeight) ?: constraints.minHeight
    val iconX = (trimmedPrefixState.value.length * spaceWidth).roundToPx()
    val iconRoom = (iconPrefixState.value.length * spaceMetricsState.value.width).roundToPx()
    layout(width, height) {
      editor.forEach { it.place(0, 0) }
      hint.forEach { it.place(0, 0) }
      icon.forEach { it.place(iconX + (iconRoom - it.width).coerceAtLeast(0) / 2, (height - it.height) / 2) }
    }
  }
}
