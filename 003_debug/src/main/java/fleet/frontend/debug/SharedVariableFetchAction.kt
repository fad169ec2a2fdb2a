/*
 * Lets an ordinary ChangeScope create the fetch action by running the factory in a shared scope;
 * confirmDebugVariableFetch hands this to change and receives the created entity.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.debug.DebugVariableEntity
import fleet.common.debug.DebugVariableEntityFetchAction
import fleet.kernel.shared

internal class SharedVariableFetchAction(private val variableEntity: DebugVariableEntity) : (ChangeScope) -> DebugVariableEntityFetchAction {
  override fun invoke(changeScope: ChangeScope): DebugVariableEntityFetchAction {
    return changeScope.shared(VariableFetchActionFactory(variableEntity))
  }

}
