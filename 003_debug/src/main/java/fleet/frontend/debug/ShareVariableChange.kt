/*
 * Change callback that requests a fetch of a debug variable's children, calling fetchChildren
 * inside the shared block of the given change scope.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.debug.DebugVariableEntity
import fleet.common.debug.fetchChildren
import fleet.kernel.shared

private class ShareVariableChange(private val debugVariableEntity: DebugVariableEntity) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope) {
    scope.shared { fetchChildren(debugVariableEntity) }
  }
}
