package fleet.frontend.connection

import fleet.dock.connectors.ShipAvailability

/** Prefers the explicitly stored availability, falling back to the supervised ship state. */
fun remoteWorkspaceShipAvailability(): ShipAvailability? =
  RemoteWorkspaceAvailabilityEntity.singleOrNull()?.availability
    ?: SupervisedShipStateEntity.singleOrNull()?.value?.availability
