/*
 * Renders the content of a terminal output box. It obtains the main and alternative terminal
 * states, draws the one that the buffer flag selects, and then attaches the search panel and
 * floating toolbar to that state. Both states come from a single memo call on
 * BufferBasedTerminalStatesBuilder, keyed on the run node, the renderer, the buffer flag cell and
 * the view id. Because the flag is read through the context, the choice of buffer follows that
 * cell.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.foundation.layout.BoxScope
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.output.EntityWithOutput
import fleet.frontend.run.impl.terminal.BufferBasedTerminalViewCell
import fleet.frontend.run.impl.terminal.FleetTerminalRenderer
import fleet.frontend.run.impl.terminal.TerminalSearchPanelWithFloatingToolbar
import noria.NoriaContext
import noria.StateCell
import noria.memo

internal class OutputViewBoxContent(
  private val runNode: EntityWithOutput,
  private val isAlternativeBuffer: StateCell<Boolean>,
  private val renderer: FleetTerminalRenderer,
  private val selectorState: StateCell<Any?>,
  private val viewId: String,
  private val toolbar: NoriaContext.(RunNodeEntity, EntityWithOutput) -> Unit
) : (BoxScope) -> Unit {

  override fun invoke(boxScope: BoxScope) {
    // Casts the box scope to a Noria context, which throws if the scope passed in is not also a
    // Noria context.
    val context = boxScope as NoriaContext
    // The same renderer serves both the main and the alternative buffer
    val (mainState, alternativeState) = context.memo(
      noria.impl.Runtime.closure(arrayOf<Any?>(runNode, renderer, renderer, isAlternativeBuffer, viewId),
                                 BufferBasedTerminalStatesBuilder(runNode, renderer, renderer, isAlternativeBuffer, viewId)))
    // Only one of the two states is drawn per invocation. The chosen state is also wrapped as the
    // cell that the search panel later uses.
    val cell: BufferBasedTerminalViewCell = if (context.read(isAlternativeBuffer)) {
      with(renderer) {
        // Prefixes the view id so that the two buffers render under different ids for the same run
        // node. For example, view id 7 becomes alternative7 here and main7 in the other branch.
        context.terminalView(viewId = "alternative$viewId",
                             runNode = runNode,
                             terminalState = alternativeState,
                             selectorState = selectorState)
      }
      BufferBasedTerminalViewCell.Terminal(alternativeState)
    }
    else {
      with(renderer) {
        context.terminalView(viewId = "main$viewId",
                             runNode = runNode,
                             terminalState = mainState,
                             selectorState = selectorState)
      }
      BufferBasedTerminalViewCell.Terminal(mainState)
    }

    when (cell) {
      is BufferBasedTerminalViewCell.Terminal -> {
        // The search panel and toolbar are attached only for a Terminal cell, while Unknown
        // renders nothing extra.
        TerminalSearchPanelWithFloatingToolbar(boxScope, cell.cell, runNode, toolbar)
      }

      is BufferBasedTerminalViewCell.Unknown -> {}
    }
  }
}
