/*
 * Selects a notebook's process by passing its run node to selectProcessInDebugView.
 */
package fleet.frontend.debug

import fleet.common.run.api.RunNodeEntity

internal suspend fun selectNotebookProcess(runNodeEntity: RunNodeEntity) {
  selectProcessInDebugView(runNodeEntity)
}
