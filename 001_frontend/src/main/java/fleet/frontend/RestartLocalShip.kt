/*
 * Applies a new descriptor to the local ship, then restarts the ship whose id the FrontendEntity
 * singleton holds.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.singleton
import fleet.common.plugins.updateLocalShip
import fleet.dock.api.ShipDescriptor
import fleet.dock.api.ShipHandle
import fleet.dock.api.ShipScope
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.restartLocalShip(shipDescriptor: ShipDescriptor): ShipHandle {
  updateLocalShip(coroutineContext, shipDescriptor)

  // The !! throws if this coroutine context holds no ShipScope.
  return coroutineContext[ShipScope]!!
    .restartShip(singleton(FrontendEntity::class).shipId, shipDescriptor)
}
