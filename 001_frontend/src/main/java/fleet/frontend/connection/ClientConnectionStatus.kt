package fleet.frontend.connection

import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker

/**
 * Registers the connection entity types of this package and keeps [ConnectionStatusEntity] up to date. The workspace
 * of this frontend is reached in process, so the connection is established as soon as the frontend starts.
 */
fun ContributionScope.listenClientConnectionStatus() {
  register(ConnectionStatusEntity)
  register(RemoteWorkspaceAvailabilityEntity)
  register(SupervisedShipStateEntity)
  register(LoginIntoSpaceEntity)
  worker("listenClientConnectionStatus") {
    change {
      ConnectionStatusEntity.newOrMutate(this, ConnectionStatusEntity.ConnectionStatus.Connected)
    }
  }
}
