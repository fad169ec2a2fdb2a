package fleet.frontend.run.impl.terminal

import andel.editor.MutableEditor
import andel.editor.SimpleEditorState
import andel.editor.mutate
import andel.editor.replaceRange
import andel.editor.simpleEditor
import andel.lines.LinesCache
import andel.text.Text
import andel.text.TextRange
import noria.model.components.editor.TextAttributesKey
import com.jediterm.core.typeahead.TerminalTypeAheadManager
import fleet.api.exec.CursorShape
import fleet.common.run.api.TerminalCommand
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.selects.select
import noria.StateCell
import noria.stateCellNoRemember

/**
 * One terminal buffer as the view reads it: the text the process wrote (history lines, then the
 * screen lines) in an editor state, the cursor the emulator keeps, and the channel of edits that
 * the buffer's owner applies to that editor in order (scrolls, folds).
 */
class TerminalState(
  val simpleEditorState: SimpleEditorState,
  val updateCommands: SendChannel<(MutableEditor) -> Unit>,
  /** The history lines; the screen lines follow them. */
  val history: List<String> = emptyList(),
  val screen: List<String> = emptyList(),
  val cursorShape: CursorShape? = null,
  val isCursorVisible: Boolean = true,
  val isCursorBlinking: Boolean = true,
  /** The markup of each line of the buffer, in order, as the markup worker completes it (see updateTerminalMarkup). */
  val parsingResults: PersistentList<CompletableDeferred<List<TerminalMarkup>>> = persistentListOf(),
  /** Whether the program asked for the cursor keys' application codes. */
  val applicationMode: Boolean = false,
  /** The mouse events the program asked for. */
  val mouseMode: TerminalMouseMode = TerminalMouseMode.None,
  /** The styles of the text's ranges, as the program set them. */
  val lexemeStore: Map<TextRange, TextAttributesKey> = emptyMap(),
  /** The cursor's column past its line's end, when it stands there. */
  val vCol: Long? = null,
) {
  /** Lines of the buffer, history and screen. */
  val height: Int get() = history.size + screen.size

  /** The cursor: the end of the buffer's text. */
  val caretOffset: Long get() = simpleEditorState.document.text.charsCount()

  /** The state after the emulator's [commands]: history lines appended, the screen replaced. */
  fun apply(commands: List<TerminalCommand>): TerminalState {
    var history = history
    var screen = screen
    for (command in commands) {
      when (command) {
        is TerminalCommand.AppendHistory -> history = history + command.line
        is TerminalCommand.UpdateScreen -> screen = command.lines
        is TerminalCommand.ExecutionUnitBegin, is TerminalCommand.ExecutionUnitComplete -> {}
      }
    }
    if (history === this.history && screen === this.screen) return this
    val newText = (history + screen).joinToString("\n")
    val editor = simpleEditorState.mutate { editor: MutableEditor ->
      val document = editor.document
      val old = document.text.charsCount()
      val common = commonPrefixLength(document.text.charSequence(), newText)
      document.replaceRange(andel.text.TextRange(common.toLong(), old), newText.substring(common))
    }
    return TerminalState(editor, updateCommands, history, screen, cursorShape, isCursorVisible, isCursorBlinking, parsingResults, applicationMode, mouseMode, lexemeStore, vCol)
  }

  /** The state after [command] ran on its editor. */
  fun edit(command: (MutableEditor) -> Unit): TerminalState =
    TerminalState(simpleEditorState.mutate(command), updateCommands, history, screen, cursorShape, isCursorVisible, isCursorBlinking, parsingResults, applicationMode, mouseMode, lexemeStore, vCol)

  /** This state with its edits sent to [commands]. */
  fun withUpdateCommands(commands: SendChannel<(MutableEditor) -> Unit>): TerminalState =
    TerminalState(simpleEditorState, commands, history, screen, cursorShape, isCursorVisible, isCursorBlinking, parsingResults, applicationMode, mouseMode, lexemeStore, vCol)

  /** This state with the lines' markup [results]. */
  fun withParsingResults(results: PersistentList<CompletableDeferred<List<TerminalMarkup>>>): TerminalState =
    TerminalState(simpleEditorState, updateCommands, history, screen, cursorShape, isCursorVisible, isCursorBlinking, results, applicationMode, mouseMode, lexemeStore, vCol)

  companion object {
    /** Terminal lines wrap at a fixed width, like the emulator's screen. */
    val softWrapBuilder: LinesCache.SoftWrapBuilder = LinesCache.FixedWidthSoftWrapBuilder()

    fun empty(updateCommands: SendChannel<(MutableEditor) -> Unit>): TerminalState =
      TerminalState(simpleEditor(Text.makeText(""), softWrapBuilder = softWrapBuilder, writable = false), updateCommands)
  }
}

private fun commonPrefixLength(a: CharSequence, b: CharSequence): Int {
  val n = minOf(a.length, b.length)
  var i = 0
  while (i < n && a[i] == b[i]) i++
  return i
}

/**
 * The owner of a terminal buffer's state: it writes the process output into it and runs the
 * edits sent to [TerminalState.updateCommands], publishing each new state in its cell.
 */
class TerminalStateImpl(cell: StateCell<TerminalState>? = null) {
  private val commands = Channel<(MutableEditor) -> Unit>(Channel.UNLIMITED)

  /** The buffer's states, the latest one last written: [cell] when one is given (its edits now come here). */
  val cell: StateCell<TerminalState> =
    cell?.also { it.update { state -> state.withUpdateCommands(commands) } } ?: stateCellNoRemember(null) { TerminalState.empty(commands) }

  val terminalTypeAheadManager: TerminalTypeAheadManager = TerminalTypeAheadManager()

  /** The latest state of the buffer. */
  val currentState: TerminalState get() = cell.readNonReactive()

  private val statesFlow = MutableStateFlow(this.cell.readNonReactive())

  /** The buffer's states as the output and the edits make them. */
  val states: StateFlow<TerminalState> get() = statesFlow

  /** Applies the process's output and the editor commands until the output ends. */
  suspend fun run(output: ReceiveChannel<List<TerminalCommand>>) {
    var outputOpen = true
    while (outputOpen) {
      select<Unit> {
        output.onReceiveCatching { result ->
          val batch = result.getOrNull()
          if (batch == null) outputOpen = false
          else cell.update { it.apply(batch) }
        }
        commands.onReceive { command -> cell.update { it.edit(command) } }
      }
      statesFlow.value = cell.readNonReactive()
    }
  }
}


/** The cell a terminal view shows: the buffer it renders, or none yet. */
sealed class BufferBasedTerminalViewCell {
  data class Terminal(val cell: StateCell<TerminalState>) : BufferBasedTerminalViewCell()
  data object Unknown : BufferBasedTerminalViewCell()
}

/** Author of the scrolls the terminal makes to follow its own output. */
data object TerminalStateScrollAuthor

/** Author of the scrolls that terminal commands (e.g. the build's error jump) ask for. */
data object TerminalScrollCommandAuthor

/** Which mouse events the program in the terminal asked to be reported to it (none by default). */
enum class TerminalMouseMode { None, Normal, ButtonMotion, AllMotion }
