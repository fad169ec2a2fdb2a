/*
 * Waits until the output holder reports a build result, then queues the scroll-to-failure command
 * on the terminal.
 */
package fleet.frontend.run.impl.terminal

import fleet.common.run.api.output.EntityWithOutput
import fleet.kernel.rete.filter
import fleet.kernel.rete.matchesFlow
import fleet.kernel.rete.query
import kotlinx.coroutines.flow.first

private suspend fun awaitBuildResultScroll(terminalStateImpl: TerminalStateImpl, outputHolderEntity: EntityWithOutput) {
  // Only the first match matters, and its value is discarded.
  query(BuildResultSource(outputHolderEntity)).filter(IsBuildResultPresent).matchesFlow().first().value
  terminalStateImpl.currentState.updateCommands.send(ScrollToWhatWentWrong)
}
