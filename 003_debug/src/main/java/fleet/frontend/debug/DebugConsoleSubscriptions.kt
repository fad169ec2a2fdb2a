/*
 * Copies a run node's terminal output into a notebook whenever a copy-output entity and a notebook
 * both reference that run node. Two entity queries are keyed by run node and joined, and each
 * matched pair starts a coroutine that attaches to the terminal and appends its history lines to
 * the notebook.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.singleton
import fleet.common.debug.DebugConsoleCopyOutputEntity
import fleet.common.run.api.AttachService
import fleet.common.run.api.TerminalCommand
import fleet.kernel.rete.each
import fleet.kernel.rete.join
import fleet.kernel.rete.launchOnEach
import fleet.kernel.rete.mapNotNull
import fleet.kernel.rete.on
import fleet.kernel.rete.rawMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map

internal suspend fun CoroutineScope.registerDebugConsoleSubscriptions() {
  // Keys copy requests by their run node so the join below can match them with notebooks on the
  // same node.
  val copyToDebugConsoleQuery = each<DebugConsoleCopyOutputEntity>().on(DebugConsoleCopyOutputEntity::runNodeEntity)
  // Drops notebooks with no run node and keeps the rest as notebook and run node pairs, keyed by
  // that node.
  val debugConsoleQuery = each<NotebookEntity>()
    .mapNotNull { notebookEntity -> notebookEntity.runNodeEntity?.let { notebookEntity to it } }
    .on { it.second }
  // Pair each copy request with the notebook attached to the same run node
  val query = copyToDebugConsoleQuery.join(debugConsoleQuery).rawMap { (_, notebookAndRunNode) -> notebookAndRunNode }
  // Each matched notebook and run node pair gets its own collector, launched in this coroutine
  // scope.
  query.launchOnEach { (notebookEntity, runNodeEntity) ->
    // Forward the non-empty batches of history lines appended to the run node's terminal
    singleton(AttachService::class).attach(runNodeEntity.uid, emptyFlow(), 0)
      .map { terminalCommands -> terminalCommands.filterIsInstance<TerminalCommand.AppendHistory>().map { it.line } }
      .filterNot { it.isEmpty() }
      .collect { lines -> notebookEntity.appendLines(lines) }
  }
}
