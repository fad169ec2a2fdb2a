/*
 * Runs the type-ahead manager's debounce, then requests no view update.
 */
package fleet.frontend.run.impl.terminal

private suspend fun debounceTypeAhead(terminalStateImpl: TerminalStateImpl): UpdateType {
  terminalStateImpl.terminalTypeAheadManager.debounce()
  return UpdateType.UpdateNothing
}
