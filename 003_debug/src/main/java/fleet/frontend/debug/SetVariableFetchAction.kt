/*
 * An initializer that points a newly created fetch-action entity at the captured variable;
 * VariableFetchActionFactory passes it to changeScope.new.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugVariableEntity
import fleet.common.debug.DebugVariableEntityFetchAction

internal class SetVariableFetchAction(private val variableEntity: DebugVariableEntity) : (DebugVariableEntityFetchAction) -> Unit {
  override operator fun invoke(entity: DebugVariableEntityFetchAction) {
    entity.variable = variableEntity
  }
}
