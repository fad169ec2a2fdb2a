/*
 * Suspending step that only delegates to updateTerminalMarkup with the holder and the terminal
 * state flow.
 */
package fleet.frontend.run.impl.terminal

import fleet.common.run.api.output.EntityWithOutput
import kotlinx.coroutines.flow.MutableStateFlow

private suspend fun updateTerminalMarkupStep(outputHolderEntity: EntityWithOutput, stateFlow: MutableStateFlow<TerminalState>) {
  updateTerminalMarkup(outputHolderEntity, stateFlow)
}
