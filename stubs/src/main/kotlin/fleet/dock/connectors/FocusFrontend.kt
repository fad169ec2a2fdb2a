// Stand-in for the host's request that a running frontend bring its window to the front (fleet.dock.connectors.focus).
package fleet.dock.connectors

import fleet.dock.api.ShipHandle

/** Asks the frontend of [frontend] to come to the front; frontends here run in this one process, so there is no other to ask. */
@Suppress("UNUSED_PARAMETER")
suspend fun focus(frontend: ShipHandle) {}
