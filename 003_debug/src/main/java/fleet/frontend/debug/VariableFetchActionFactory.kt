/*
 * Creates a new DebugVariableEntityFetchAction in the shared scope, keyed by the variable's uid,
 * with SetVariableFetchAction filling in its variable field during creation.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugVariableEntity
import fleet.common.debug.DebugVariableEntityFetchAction
import fleet.kernel.SharedChangeScope

internal class VariableFetchActionFactory(private val variableEntity: DebugVariableEntity) : (SharedChangeScope) -> DebugVariableEntityFetchAction {
  override fun invoke(changeScope: SharedChangeScope): DebugVariableEntityFetchAction {
    return changeScope.new(variableEntity.uid, DebugVariableEntityFetchAction::class, SetVariableFetchAction(variableEntity))
  }

}
