/*
 * Wraps terminal state creation in a function of a Noria context, so that it can be handed to memo
 * together with its captured arguments. Each call forwards the stored run node, both renderers,
 * the buffer flag cell and the view id unchanged to createTerminalStates.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.common.run.api.output.EntityWithOutput
import fleet.frontend.run.impl.terminal.TerminalRenderer
import fleet.frontend.run.impl.terminal.TerminalState
import fleet.frontend.run.impl.terminal.createTerminalStates
import kotlin.Pair
import noria.NoriaContext
import noria.StateCell

class BufferBasedTerminalStatesBuilder(private val runNode: EntityWithOutput,
                                       private val mainBufferRenderer: TerminalRenderer<TerminalState, *>,
                                       private val alternativeBufferRenderer: TerminalRenderer<TerminalState, *>,
                                       private val isAlternativeBuffer: StateCell<Boolean>,
                                       private val viewId: String) : (NoriaContext) -> Pair<StateCell<TerminalState>, StateCell<TerminalState>> {

  /**
   * The pair keeps the order that createTerminalStates returns, and OutputViewBoxContent reads it
   * as main state first and alternative state second.
   */
  override fun invoke(context: NoriaContext): Pair<StateCell<TerminalState>, StateCell<TerminalState>> =
    context.createTerminalStates(
      runNode,
      mainBufferRenderer,
      alternativeBufferRenderer,
      isAlternativeBuffer,
      viewId
    )
}
