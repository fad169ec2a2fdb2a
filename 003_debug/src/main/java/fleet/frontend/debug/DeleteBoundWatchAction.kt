/*
 * A change callback that deletes the watch entity referenced by a bound watch, applied inside a
 * shared change scope.
 */
package fleet.frontend.debug

import fleet.common.debug.BoundDebugWatchEntity
import fleet.kernel.SharedChangeScope

internal class DeleteBoundWatchAction(private val boundWatch: BoundDebugWatchEntity) : (SharedChangeScope) -> Unit {
  override fun invoke(changeScope: SharedChangeScope) {
    changeScope.delete(boundWatch.debugWatchEntity)
  }

}
