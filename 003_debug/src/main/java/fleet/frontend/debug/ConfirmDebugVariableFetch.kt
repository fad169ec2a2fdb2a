/*
 * Runs a change that creates a shared fetch-action entity for the given variable and returns it.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugVariableEntity
import fleet.common.debug.DebugVariableEntityFetchAction
import fleet.kernel.change

suspend fun confirmDebugVariableFetch(variableEntity: DebugVariableEntity) : DebugVariableEntityFetchAction {
  return change(SharedVariableFetchAction(variableEntity))
}
