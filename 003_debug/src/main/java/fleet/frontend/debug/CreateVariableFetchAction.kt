/*
 * Creates a fetch-action entity that points at the given debug variable, inside a kernel change
 * under shared, and returns it to the caller.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugVariableEntity
import fleet.common.debug.DebugVariableEntityFetchAction
import fleet.kernel.change
import fleet.kernel.shared
import kotlinx.coroutines.CoroutineScope

private class CreateVariableFetchAction(private val variableEntity: DebugVariableEntity) : suspend (CoroutineScope) -> DebugVariableEntityFetchAction {
  override suspend fun invoke(scope: CoroutineScope): DebugVariableEntityFetchAction =
    change {
      shared {
        // The new entity is created with the variable's own uid rather than a fresh identifier.
        new(variableEntity.uid, DebugVariableEntityFetchAction::class) {
          variable = variableEntity
        }
      }
    }
}
