/*
 * Shared change that removes the debug watch behind a bound watch.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.exists
import fleet.common.debug.BoundDebugWatchEntity
import fleet.kernel.SharedChangeScope

internal class BoundDebugWatchDeleteAction(
  private val boundWatch: BoundDebugWatchEntity,
) : (SharedChangeScope) -> Unit {

  override fun invoke(scope: SharedChangeScope) {
    // Skips the delete when the bound watch has already been removed.
    if (boundWatch.exists()) {
      scope.delete(boundWatch.debugWatchEntity)
    }
  }

}
