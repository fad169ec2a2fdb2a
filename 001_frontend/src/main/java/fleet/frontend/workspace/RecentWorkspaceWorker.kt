/*
 * Keeps RecentWorkspace entities in the database in step with the recent-ships state and the live
 * ship handles, and gives each entity callbacks to open or forget its workspace. A worker collects
 * both flows together, and each emission runs one change block. That block upserts an entity for
 * each recent ship that has a workspace id, then deletes every entity whose workspace is not in
 * the running-or-persistent set. Opening either focuses an already running frontend, or recovers
 * the ship, reusing the requesting window where allowed and then removing that window.
 */
package fleet.frontend.workspace

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupOne

import fleet.api.WorkspaceId
import fleet.common.predefinedName
import fleet.dock.api.RecentShipInfo
import fleet.dock.api.RecentShips
import fleet.dock.api.ShipId
import fleet.dock.api.ShipScope
import fleet.dock.api.TransientShipParameters
import fleet.dock.connectors.*
import fleet.frontend.closeFrontend
import fleet.frontend.isSupervisor
import fleet.frontend.isWorkspaceWithoutRoots
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.tryMarkWindowReused
import fleet.kernel.change
import fleet.kernel.saga
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import fleet.util.async.catching

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.combine

import kotlin.coroutines.coroutineContext

fun ContributionScope.recentWorkspaceWorker() {
  worker {
    loadWorkspaces(contributorScope)
  }
}

private suspend fun loadWorkspaces(pluginScope: PluginScope) {
  // Both elements must be present in the coroutine context; the `!!` throws if either is missing.
  val shipScope = coroutineContext[ShipScope]!!
  val recentShips = coroutineContext[RecentShips]!!

  // combine pairs the latest value of each flow on every emission, so entities refresh both when
  // the recent list changes and when a ship starts or stops.
  recentShips.state.combine(shipScope.ships, ::Pair).collect { (recentWorkspaces, shipsHandlesMap) ->
    change {
      // Excludes the supervisor's own ship and keeps ships that have a live handle or persistent
      // state; the delete pass at the end uses this set.
      val runningOrPersistentWorkspaces = recentWorkspaces.filter {
        it.key != getSupervisorShipId() &&
        (shipsHandlesMap.containsKey(it.key) || it.value.shipState.isPersistent)
      }

      recentWorkspaces.forEach { (shipId, shipInfo) ->
        val workspaceIdString = shipInfo.shipState.workspaceId ?: return@forEach
        val workspaceId = WorkspaceId.fromString(workspaceIdString)
        // Open files are used only when there are no directories; sorting gives a stable order
        // across emissions.
        val locations = (shipInfo.shipState.directories.takeIf { it.isNotEmpty() } ?: shipInfo.shipState.openFiles)
          .toList()
          .sorted()
        val scrNames = shipInfo.shipState.scratchNames.toList()
        val oName = predefinedName(shipInfo.shipState)
        val name = shipInfo.shipState.name
        val recentWorkspace = lookupOne(RecentWorkspace::workspaceId, workspaceId)

        // A supervisor-type entry without supervised parameters is skipped, so its existing
        // entity, if any, is not updated.
        if (shipInfo.shipType == SupervisorShipParams.type && shipInfo.shipState.supervisedShipParams == null) {
          return@forEach
        }

        val remoteStatus = workspaceRemoteStatus(shipInfo)
        // The open closure captures this value as it is now; the next emission replaces the
        // closure with a fresh one.
        val supervisedShipAlive = shipsHandlesMap.containsKey(shipId)
        if (recentWorkspace != null) {
          recentWorkspace.name = name
          recentWorkspace.originalName = oName
          recentWorkspace.locations = locations
          recentWorkspace.scratchNames = scrNames
          recentWorkspace.open = { openWorkspaceParams -> openWorkspace(supervisedShipAlive, shipScope, workspaceId, shipId, shipInfo, remoteStatus, pluginScope, openWorkspaceParams) }
          recentWorkspace.loadedDate = shipInfo.shipState.lastLoadedTime
          recentWorkspace.onDelete = { deleteShip(recentShips, shipId) }
          recentWorkspace.running = supervisedShipAlive
          recentWorkspace.remoteStatus = remoteStatus
          recentWorkspace.hiddenFromSystemDock = shipInfo.shipState.hiddenFromSystemDock
          recentWorkspace.shipId = shipId
        } else {
          new(RecentWorkspace::class) {
            this.name = name
            this.originalName = oName
            this.locations = locations
            this.scratchNames = scrNames
            this.workspaceId = workspaceId
            this.loadedDate = shipInfo.shipState.lastLoadedTime
            this.open = { openWorkspaceParams -> openWorkspace(supervisedShipAlive, shipScope, workspaceId, shipId, shipInfo, remoteStatus, pluginScope, openWorkspaceParams) }
            this.onDelete = { deleteShip(recentShips, shipId) }
            this.running = supervisedShipAlive
            this.remoteStatus = remoteStatus
            this.hiddenFromSystemDock = shipInfo.shipState.hiddenFromSystemDock
            this.shipId = shipId
          }
        }
      }

      val activeWorkspaceIds = runningOrPersistentWorkspaces.values
        .mapNotNull { it.shipState.workspaceId?.let { id -> WorkspaceId.fromString(id) } }
        .toSet()

      // Entities from earlier emissions whose ship has gone are removed here too. So is an entry
      // upserted above for a stopped, non-persistent ship, within the same change.
      byEntityType(RecentWorkspace::class).forEach { ws ->
        if (ws.workspaceId !in activeWorkspaceIds) {
          delete(ws)
        }
      }
    }
  }
}

private suspend fun openWorkspace(
  supervisedShipAlive: Boolean,
  shipScope: ShipScope,
  workspaceId: WorkspaceId,
  shipId: ShipId,
  shipInfo: RecentShipInfo,
  remoteStatus: WorkspaceRemoteStatus?,
  pluginScope: PluginScope,
  params: OpenWorkspaceParams
) {
  if (supervisedShipAlive) {
    shipScope.awaitFrontend(workspaceId.uid)?.let { focus(it) }
  } else {
    // A window is reused only when the request came from one and this frontend is rootless or a
    // supervisor. A supervisor opening a remote supervised workspace keeps the id without marking
    // the window.
    val windowIdToReuse = params.requestedFromWindow
      .let { if (it != null && (isWorkspaceWithoutRoots() || isSupervisor())) it else null }
      ?.let {
        if (remoteStatus?.supervisedShipParams != null && isSupervisor()) it
        else tryMarkWindowReused(it)
      }

    val shipStartParams = empty(TransientShipParameters)
      .withStartReason(LocalWorkspaceParams.ShipStartReason.UserAction)
      .withWindowIdToReuse(windowIdToReuse)

    val recoverListener = recoverShip(shipScope, shipId, shipInfo, shipStartParams, currentCoroutineContext().defaultShipDescriptor)

    // Only a request from a window waits for the ship to start. On failure it clears the reuse
    // flag so the window is not left expecting reuse, then rethrows.
    if (params.requestedFromWindow != null) {
      val result = catching { recoverListener.await().await() }
      if (result.isFailure) {
        change {
          windowIdToReuse?.let { id ->
            lookupOne(WindowEntity::id, id)?.expectingToBeReused = false
          }
        }
        throw result.exceptionOrNull()!!
      }
    }

    // A rootless frontend closes itself. A supervisor deletes the reused window, but only if it is
    // still flagged as expecting reuse.
    if (isWorkspaceWithoutRoots()) {
      closeFrontend()
    }
    else if (isSupervisor()) {
      windowIdToReuse?.let { id ->
        lookupOne(WindowEntity::id, id)?.takeIf { it.expectingToBeReused }?.let { window ->
          pluginScope.saga(window) {
            deleteWindow(window)
          }.await()
        }
      }
    }

    // just activate ship after it has started
    catching { recoverListener.getCompleted() }.getOrNull()?.shipIfCompleted()?.perform("focus")
  }
}

private fun deleteShip(recentShips: RecentShips, shipId: ShipId) {
  // The updater maps this ship's entry to null in the recent-ships state, which then emits again
  // through the collector above.
  recentShips.update(shipId) { null }
}

private fun workspaceRemoteStatus(info: RecentShipInfo): WorkspaceRemoteStatus? {
  // Entries without a supervisor name have no remote status. With one, requireNotNull throws
  // IllegalArgumentException if the supervised parameters are missing.
  val supervisorShipName = info.shipState.supervisorName ?: return null
  return WorkspaceRemoteStatus(supervisorShipName, info.shipState.hostName, requireNotNull(info.shipState.supervisedShipParams))
}
