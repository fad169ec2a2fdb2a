/*
 * Intent that hands bound-watch deletion to a shared change by wrapping the watch in
 * BoundDebugWatchDeleteAction.
 */
package fleet.frontend.debug

import fleet.common.debug.BoundDebugWatchEntity
import fleet.frontend.actions.PerformChangeScope
import fleet.kernel.shared

internal class BoundDebugWatchDeleteIntent(
  private val boundWatch: BoundDebugWatchEntity
) : (PerformChangeScope) -> Unit {
  override fun invoke(scope: PerformChangeScope) {
    scope.shared(BoundDebugWatchDeleteAction(boundWatch))
  }
}
