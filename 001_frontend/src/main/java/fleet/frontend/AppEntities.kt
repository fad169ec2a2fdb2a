/*
 * Helpers that read the application and frontend singleton entities to decide whether hosts, file
 * addresses and the current workspace are local, and to delete the frontend entity. `application`
 * and `localHostId` go through `singleton`. `applicationIfAny` allows the application entity to be
 * absent but throws on a duplicate.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.singleton
import com.jetbrains.rhizomedb.singletonOrNull
import fleet.api.FileAddress
import fleet.api.HostId
import fleet.common.currentWorkspace
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.topology.Host
import fleet.dock.connectors.SupervisorShipParams
import fleet.kernel.change

fun isLocalFileAddress(fileAddress: FileAddress): Boolean {
  return fileAddress.hostId == application.localServicesHostId
}

fun localHost(): Host? = Host.lookup(localHostId)

val application: ApplicationEntity get() = singleton(ApplicationEntity::class)

val localHostId: HostId get() = application.localServicesHostId

fun isApplicationHost(hostId: HostId): Boolean {
  return hostId == application.hostId || hostId == application.localServicesHostId
}

fun applicationIfAny(): ApplicationEntity? {
  // null when there is no application entity, fails when there is more than one
  var single: ApplicationEntity? = null
  var found = false
  for (element in byEntityType(ApplicationEntity::class)) {
    // The throw fires when the second entity is reached, so iteration never goes past two
    // elements.
    if (found) {
      throw IllegalArgumentException("Collection contains more than one matching element: $single, $element")
    }
    single = element
    found = true
  }
  return single
}

fun currentWorkspaceIsLocal(): Boolean {
  val workspace = currentWorkspace()
  val appMaybe = applicationIfAny()
  // False when no application entity exists, or when `currentWorkspace` returns null, because the
  // safe call then compares null with the host id.
  return appMaybe != null && workspace?.workspaceHostId == appMaybe.hostId
}

val isWorkspaceWithoutRoots: Boolean
  get() = SharedWorkspaceRootEntity.all().isEmpty() &&
          !isSupervisor


val FileAddress.isOnLocalMachine: Boolean
  get() = this.hostId == applicationIfAny()?.localServicesHostId || this.hostId == applicationIfAny()?.hostId

/**
 * False when no frontend entity exists.
 */
val isSupervisor: Boolean get() = singletonOrNull(FrontendEntity::class)?.shipParams is SupervisorShipParams

suspend fun closeFrontend() {
  // Does nothing without a frontend entity. Otherwise the delete runs inside a `change`
  // transaction.
  singletonOrNull(FrontendEntity::class)?.let { frontend ->
    change {
      delete(frontend)
    }
  }
}
