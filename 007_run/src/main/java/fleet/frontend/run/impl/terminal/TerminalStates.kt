package fleet.frontend.run.impl.terminal

import fleet.common.run.api.AttachService
import fleet.common.run.api.StdinCommand
import fleet.common.run.api.output.EntityWithOutput
import fleet.compose.theme.launchRestart
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.produceIn
import noria.NoriaContext
import noria.StateCell
import noria.remember

/**
 * The state cells of [runNode]'s two terminal buffers, kept for this place of the view [viewId]: the main buffer
 * and the alternative one (the one full-screen programs draw on; [isAlternativeBuffer] says which one shows). The
 * renderer of the buffer that shows fills its cell from the run node's output and sends it the view's input.
 */
fun NoriaContext.createTerminalStates(
  runNode: EntityWithOutput,
  mainBufferRenderer: TerminalRenderer<TerminalState, *>,
  alternativeBufferRenderer: TerminalRenderer<TerminalState, *>,
  isAlternativeBuffer: StateCell<Boolean>,
  viewId: String,
): Pair<StateCell<TerminalState>, StateCell<TerminalState>> {
  val main = remember(runNode, viewId) { TerminalStateImpl() }
  val alternative = remember(runNode, viewId) { TerminalStateImpl() }
  val alternativeShown = read(isAlternativeBuffer)
  launchRestart(listOf(runNode, viewId, alternativeShown)) {
    val attach = AttachService.singleOrNull() ?: return@launchRestart
    val renderer = if (alternativeShown) alternativeBufferRenderer else mainBufferRenderer
    val buffer = if (alternativeShown) alternative else main
    val input = Channel<StdinCommand>(Channel.UNLIMITED)
    val output = attach.attach(runNode.uid, input.consumeAsFlow(), 0).produceIn(this)
    renderer.updateDataState(runNode, input, output, buffer.cell)
  }
  return main.cell to alternative.cell
}
