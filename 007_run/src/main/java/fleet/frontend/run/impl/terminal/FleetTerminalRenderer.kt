/*
 * Keeps one unlimited input channel per output holder, shared by the views that write into it and
 * the state updater that reads it. updateDataState wraps the given cell in a TerminalStateImpl and
 * runs three things in one scope. One loop forwards typed input to the process and may scroll to
 * the end. Another keeps line markup in step with the states. The main task applies the process
 * output until it ends. terminalView builds a TerminalColumnContent over the same cell and the
 * same input channel, so keystrokes reach the forwarding loop.
 */
package fleet.frontend.run.impl.terminal

import andel.editor.EditorScrollCommand
import andel.editor.EditorScrollKind
import androidx.compose.foundation.layout.Column
import fleet.common.run.api.StdinCommand
import fleet.common.run.api.TerminalCommand
import fleet.common.run.api.output.EntityWithOutput
import fleet.frontend.run.impl.terminal.view.TerminalColumnContent
import fleet.frontend.run.impl.terminal.view.TerminalComposableTextDefault
import fleet.frontend.run.impl.terminal.view.TerminalEditorModel
import fleet.frontend.run.impl.terminal.view.TerminalScrollStateDefault
import fleet.frontend.run.impl.terminal.view.VisibleOffsetsDefault
import fleet.frontend.run.impl.terminal.view.WindowSizeUpdater
import fleet.frontend.run.impl.terminal.view.outputHolderEntityProperty
import fleet.frontend.run.impl.terminal.view.terminalTextSpec
import fleet.rpc.core.Blob
import fleet.util.nextLongValue
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import noria.NoriaContext
import noria.StateCell
import noria.remember
import noria.state
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.composeContent
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import java.util.concurrent.ConcurrentHashMap

/**
 * The built-in terminal's renderer: a buffer's state follows its process's output and the edits sent to it, its lines
 * marked by the terminals' markup processors; its view is the terminal view (TerminalColumnContent), whose typed input
 * goes to the process's stdin.
 */
object FleetTerminalRenderer : TerminalRenderer<TerminalState, Any?> {
  /**
   * Created on first use and removed only when an updater finishes for an entity that no longer
   * exists; UNLIMITED means a view's send never suspends.
   */
  private val inputs = ConcurrentHashMap<EntityWithOutput, Channel<Blob>>()

  /** What is typed into the terminal views of [outputHolder], in order. */
  fun viewInput(outputHolder: EntityWithOutput): Channel<Blob> =
    inputs.computeIfAbsent(outputHolder) { Channel(Channel.UNLIMITED) }

  /**
   * TerminalStateImpl replaces this channel with its own through withUpdateCommands once
   * updateDataState starts.
   */
  override fun initDataState(outputHolder: EntityWithOutput): TerminalState = TerminalState.empty(Channel(Channel.UNLIMITED))

  override suspend fun updateDataState(
    outputHolder: EntityWithOutput,
    input: SendChannel<StdinCommand>,
    output: ReceiveChannel<List<TerminalCommand>>,
    dataState: StateCell<TerminalState>,
  ) {
    // Wrapping the cell points its updateCommands at this TerminalStateImpl, so the scroll sent
    // below is applied by terminal.run's select loop through edit.
    val terminal = TerminalStateImpl(dataState)
    // The markup loop collects a StateFlow, which never completes, so this scope ends only on
    // cancellation or failure, and the finally then runs.
    try { coroutineScope {
      val forwarding = launch {
        // What is typed shows the cursor's line: the view scrolls to the end, and follows the output from there.
        for (sequence in viewInput(outputHolder)) if (forwardStdinAndScroll(sequence, input, terminal) == UpdateType.UpdateScroll) {
          terminal.currentState.updateCommands.send { editor ->
            val end = editor.document.text.charsCount()
            // Both offsets are the text's end: for a 120-char text the scroll targets 120. The
            // author marks it as the terminal's own follow scroll.
            editor.scrollTo(EditorScrollCommand(end, end, EditorScrollKind.Exact, EditorScrollKind.Exact, false, nextLongValue(), TerminalStateScrollAuthor))
          }
        }
      }
      // the lines stay marked while the view shows them, also once the output has ended
      launch { markTerminalLines(outputHolder, terminal.states) { change -> dataState.update(change) } }
      // Returns when the output channel closes; until then each batch and each queued edit is
      // applied, and every resulting state is published to terminal.states for the markup loop.
      terminal.run(output)
      // With the output ended there is no process to feed, so typed input stops being forwarded
      // and stays queued in the channel.
      forwarding.cancel()
    } } finally { if (!outputHolder.exists()) inputs.remove(outputHolder) }
  }

  /**
   * UNCHECKED_CAST covers the selectorState cast to StateCell<Any> below.
   */
  @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE", "UNCHECKED_CAST")
  override fun NoriaContext.terminalView(viewId: String, runNode: EntityWithOutput, terminalState: StateCell<TerminalState>, selectorState: StateCell<Any?>) {
    // These cells belong to this view only, unlike terminalState, which is shared with the
    // updater.
    val scrollState = state(TerminalScrollStateDefault)
    val composableText = state(TerminalComposableTextDefault)
    val visibleOffsets = state(VisibleOffsetsDefault)
    // Keyed on the cell, so a new model is made only when the view is given a different state
    // cell.
    val editorModel = remember(terminalState) { TerminalEditorModel(terminalState) }
    val textSpec = terminalTextSpec()
    // Clearing is turned off (never enabled, no-op handler), and input is the shared viewInput
    // channel that updateDataState forwards to stdin.
    val content = TerminalColumnContent(
      monospacedFontMetrics = MonospacedFontMetrics(),
      resizeTerminal = WindowSizeUpdater(this, runNode),
      terminalStateCell = terminalState,
      isHorizontallyScrollable = false,
      scrollStateCell = scrollState,
      outputHolder = runNode,
      viewId = viewId,
      composableTextCell = composableText,
      editorModel = editorModel,
      visibleOffsets = visibleOffsets,
      searchSessionEntity = lookupOne(outputHolderEntityProperty, runNode),
      textSpec = textSpec,
      input = viewInput(runNode),
      selectorState = selectorState as StateCell<Any>,
      isClearTerminalEnabled = { _, _ -> false },
      onClearTerminal = { _, _, _ -> },
      enableInputHandler = true,
    )
    // The content lambda takes a ColumnScope, so it is hosted inside a Column.
    composeContent {
      Column { content(this) }
    }
  }
}
