/*
 * Defers the run node's debug notebook lookup until the returned lambda runs.
 */
package fleet.frontend.debug

import fleet.common.run.api.RunNodeEntity

internal fun debugNotebookLookup(runNodeEntity: RunNodeEntity): () -> DebugConsoleNotebookEntity? = {
  runNodeEntity.findDebugNotebook()
}
