package fleet.frontend.navigation

import fleet.api.FileAddress
import fleet.common.FsService
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.fs.fsService
import fleet.dock.api.RecentShipInfo
import fleet.dock.api.ShipId
import fleet.dock.api.ShipScope
import fleet.dock.api.ShipState
import fleet.dock.api.TransientShipParameters
import fleet.dock.connectors.LocalWorkspaceParams
import fleet.dock.connectors.defaultShipDescriptor
import fleet.dock.connectors.empty
import fleet.dock.connectors.recoverShip
import fleet.dock.connectors.withStartReason
import fleet.dock.connectors.withWindowIdToReuse
import fleet.frontend.isWorkspaceWithoutRoots
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.showAlertDialog
import fleet.frontend.layout.tryMarkWindowReused
import fleet.frontend.workspace.OpenWorkspaceParams
import fleet.frontend.workspace.RecentWorkspace
import fleet.kernel.change
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import noria.ui.core.AlertDialogAction
import noria.ui.core.AlertDialogActionType

/** The file service of the host that holds [address], if one is connected. */
internal fun fsServiceFor(address: FileAddress): FsService? = fsService(address)

/** Opens this recent workspace, asked from [this] window. */
internal suspend fun WindowEntity.openRecentWorkspace(recent: RecentWorkspace) {
  recent.open(OpenWorkspaceParams(id))
}

/** Runs [body] in [scope], the scope of the saga that opens a workspace from a tab of the window. */
internal suspend fun tab(scope: CoroutineScope, body: suspend CoroutineScope.() -> Unit) {
  scope.body()
}

/** Opens the folders [addresses] of this machine as a new local workspace, started for the [reason] given. */
internal suspend fun openInLocalWorkspace(
  addresses: List<FileAddress>,
  windowEntity: WindowEntity,
  reason: LocalWorkspaceParams.ShipStartReason,
) {
  val shipScope = currentCoroutineContext()[ShipScope] ?: error("no ship scope to open a workspace in")
  val shipId = ShipId(addresses.joinToString(",") { it.path.toString() })
  // As a recent workspace opens: the window is taken over only when its workspace has no roots.
  val windowIdToReuse = windowEntity.id?.takeIf { isWorkspaceWithoutRoots() }?.let { tryMarkWindowReused(it) }
  val params = empty(TransientShipParameters).withStartReason(reason).withWindowIdToReuse(windowIdToReuse)
  val info = RecentShipInfo("workspace", ShipState(directories = addresses.map { it.path.toString() }.toSet()))
  recoverShip(shipScope, shipId, info, params, currentCoroutineContext().defaultShipDescriptor)
}

/**
 * Attaches the folder [address] of another host to the current workspace, once the user trusts it in a dialog over
 * [window]; a cancelled dialog attaches nothing.
 */
internal suspend fun attachToWorkspaceWithTrustDialog(window: WindowEntity, address: FileAddress) {
  val result = showAlertDialog(
    title = "Trust and Attach Folder?",
    message = "The folder ${address.path} of host ${address.hostId} will be attached to this workspace.",
    window = window,
    actions = arrayOf(AlertDialogAction.Confirm("Trust and Attach"), AlertDialogAction.Cancel("Cancel")),
  )
  if (result.type == AlertDialogActionType.Confirm) {
    change {
      if (SharedWorkspaceRootEntity.all().none { it.dirAddress == address }) {
        SharedWorkspaceRootEntity.new { it[SharedWorkspaceRootEntity.dirAddressAttr] = address }
      }
    }
  }
}
