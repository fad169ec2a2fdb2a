/*
 * Polls the marketplace for an update to the default ship, and records each update it finds in a
 * kernel change.
 */
package fleet.frontend

import fleet.common.plugins.checkForShipUpdate
import fleet.dock.connectors.getDefaultShipDescriptor
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.net.HttpClientApi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

import kotlin.time.Duration.Companion.minutes

suspend fun watchShipUpdates(marketplaceHost: String, worker: CoroutineScope, shipUpdating: ContributionScope) {
  val api = worker.coroutineContext[HttpClientApi]
            ?: error("must have an HttpClientApi in coroutine context")
  // Fails at once if the client is missing.
  val httpClient = api.httpClient() ?: error("must have an HttpClientApi in coroutine context")
  // Only cancellation of the calling coroutine ends the loop.
  while (true) {
    // The descriptor is read again on each pass.
    val shipDescriptor = getDefaultShipDescriptor(worker.coroutineContext)
    val shipUpdate = checkForShipUpdate(httpClient, marketplaceHost, shipDescriptor)
    // A null result means no update, so nothing changes.
    shipUpdate?.let {
      change {
        shipUpdateChange(it, shipUpdating)
      }
    }
    // The next check comes ten minutes later.
    delay(10.minutes)
  }
}
