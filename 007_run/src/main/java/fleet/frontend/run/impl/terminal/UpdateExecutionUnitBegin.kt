/*
 * Applies an ExecutionUnitBegin command to a run node. A null node skips the update and returns
 * null.
 */
package fleet.frontend.run.impl.terminal

import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.TerminalCommand

private suspend fun updateExecutionUnitBegin(runNodeEntity: RunNodeEntity?, first: TerminalCommand): Unit? =
  runNodeEntity?.updateExecutionUnits(first as TerminalCommand.ExecutionUnitBegin)
