/*
 * Contract for a terminal renderer with its own data-state and selector-state types. initDataState
 * builds the first data state from an output holder. updateDataState suspends while it is given
 * the stdin send channel, the channel of terminal command batches and the data-state cell.
 * terminalView renders using both state cells.
 */
package fleet.frontend.run.impl.terminal

import fleet.common.run.api.StdinCommand
import fleet.common.run.api.TerminalCommand
import fleet.common.run.api.output.EntityWithOutput
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import noria.NoriaContext
import noria.StateCell

interface TerminalRenderer<DataState, SelectorState> {
  fun initDataState(outputHolder: EntityWithOutput): DataState
  suspend fun updateDataState(outputHolder: EntityWithOutput, input: SendChannel<StdinCommand>, output: ReceiveChannel<List<TerminalCommand>>, dataState: StateCell<DataState>)
  fun NoriaContext.terminalView(viewId: String, outputHolder: EntityWithOutput, dataState: StateCell<DataState>, selectorState: StateCell<SelectorState>)
}
