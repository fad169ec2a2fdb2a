/*
 * Reports whether a debug variable's children have settled, so it can serve as a repeatable
 * condition check.
 */
package fleet.frontend.debug

import fleet.common.debug.ChildrenSyncState
import fleet.common.debug.DebugVariableEntity

private class ChildrenFetchedCheck(private val debugVariableEntity: DebugVariableEntity) : () -> Boolean {
  override fun invoke(): Boolean {
    // An error state counts as settled too, not only a successful fetch.
    return debugVariableEntity.childrenSyncState == ChildrenSyncState.Fetched || debugVariableEntity.childrenSyncState.hasError
  }
}
