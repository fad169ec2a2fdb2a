/*
 * Applies an ExecutionUnitComplete command to a run node, so the command must be that subtype.
 */
package fleet.frontend.run.impl.terminal

import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.TerminalCommand

private suspend fun updateExecutionUnitComplete(runNodeEntity: RunNodeEntity, first: TerminalCommand) =
  runNodeEntity.updateExecutionUnits(first as TerminalCommand.ExecutionUnitComplete)
