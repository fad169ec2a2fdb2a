/*
 * Handles an open-file action by showing an open dialog and acting on the address the user
 * confirms. The dialog starts in the context file's directory, or else the first shared workspace
 * root, and runs in a saga tied to the window. A plain file opens as a preview in the same window.
 * A directory on the application's own host opens a local workspace. A directory on another host
 * either reopens a matching recent workspace, launches a supervised ship for it, or attaches to it
 * after a trust dialog. Each branch returns CLOSE so the dialog closes once the address is
 * handled.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FsApi
import fleet.api.fileAttributesOrNull
import fleet.common.currentWorkspace
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.dock.api.OpenSupervisorShip
import fleet.dock.api.ShipScope
import fleet.dock.api.SupervisorHostInfo
import fleet.dock.api.TransientShipParameters
import fleet.dock.connectors.LocalWorkspaceParams
import fleet.dock.connectors.empty
import fleet.dock.connectors.getDefaultShipDescriptor
import fleet.dock.connectors.supervisorShip
import fleet.frontend.applicationIfAny
import fleet.frontend.connection.SupervisedShipStateEntity
import fleet.frontend.fsd.showOpenDialog
import fleet.frontend.isSupervisor
import fleet.frontend.isWorkspaceWithoutRoots
import fleet.frontend.layout.ConfirmDialogCommand
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.workspace.RecentWorkspace
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.saga
import fleet.kernel.waitForNotNull
import kotlinx.coroutines.currentCoroutineContext
import noria.model.PerformScope
import noria.model.Requirement

internal class OpenFileCallback(
  private val contextDirectory: Requirement<ContextFile>,
  private val windowEntity: Requirement<WindowEntity>,
  private val contributionScope: ContributionScope,
) : (PerformScope) -> Unit {
  override fun invoke(performScope: PerformScope) {
    // If neither a context file nor any workspace root exists, the dialog opens with a null
    // initial directory.
    val initialFileAddress = performScope.getValue(contextDirectory)?.fileAddress
                             ?: SharedWorkspaceRootEntity.all().firstOrNull()?.dirAddress
    val windEnt = performScope.getValue(windowEntity)
    with(contributionScope.contributorScope) {
      saga(windEnt) {
        // require throws IllegalArgumentException here, so the saga fails before any dialog is
        // shown in the supervisor ship.
        require(!isSupervisor()) {
          "This action implementation must not be used in the supervisor ship"
        }

        showOpenDialog(
          windowEntity = windEnt,
          initialDirectory = initialFileAddress,
          onConfirm = { address ->
            val fsService = waitForNotNull {
              // waitForNotNull keeps suspending until fsServiceFor returns a service for the
              // chosen address's host.
              fsServiceFor(address)
            }

            val isDir = (fsService as FsApi).fileAttributesOrNull(address.path, follow = true)?.isDirectory ?: false
            if (!isDir) {
              // Unreadable attributes count as not a directory, so such an address is navigated to
              // as a preview file.
              navigate(
                address,
                null,
                opts = ShowOpts(asPreview = true, windowEntity = windEnt)
              )
              ConfirmDialogCommand.CLOSE
            }
            else {
              val path = address.path.joinToString()
              when {
                // A same-host directory opens locally, whatever workspace is currently connected.
                applicationIfAny()?.hostId == address.hostId -> {
                  openInLocalWorkspace(addresses = listOf(address), windowEntity = windEnt,
                                       reason = LocalWorkspaceParams.ShipStartReason.UserAction)
                  ConfirmDialogCommand.CLOSE
                }
                else -> {
                  // This is also true when no workspace is current, because null never equals the
                  // address's host id.
                  if (currentWorkspace()?.workspaceHostId != address.hostId) {
                    // attach
                    attachToWorkspaceWithTrustDialog(windEnt, address)
                    ConfirmDialogCommand.CLOSE
                  }
                  else {
                    // Here the directory is on the current workspace's host. A recent workspace
                    // matches only if its supervisor key and host match the current supervised
                    // ship and it has exactly one location equal to this path.
                    val currentShipState = SupervisedShipStateEntity.singleOrNull()?.value
                    val recentWorkspace =
                      byEntityType(RecentWorkspace::class).firstOrNull { recentWorkspace: RecentWorkspace ->
                        val supervisedShipParams = recentWorkspace.remoteStatus?.supervisedShipParams ?: return@firstOrNull false
                        supervisedShipParams.supervisorKey == currentShipState?.shipParams?.supervisorKey &&
                        supervisedShipParams.hostId == currentShipState?.shipParams?.hostId &&
                        recentWorkspace.locations.size == 1 &&
                        recentWorkspace.locations[0] == path
                      }
                    if (recentWorkspace != null) {
                      contributionScope.contributorScope.saga(windEnt) {
                        tab(this) {
                          windEnt.openRecentWorkspace(recentWorkspace)
                        }
                      }
                      ConfirmDialogCommand.CLOSE
                    }
                    else {
                      when {
                        // A new ship is launched only if the current ship allows opening
                        // directories and the workspace has roots. Otherwise the code falls back
                        // to attaching.
                        currentShipState?.canOpenDirectories == true && !isWorkspaceWithoutRoots() -> {
                          // The non-null assertion throws if the coroutine context holds no
                          // ShipScope.
                          val shipScope = currentCoroutineContext()[ShipScope]!!
                          val descriptor = getDefaultShipDescriptor(currentCoroutineContext())
                          // The supervisor host info is copied from the current ship's parameters,
                          // with the host id passed as its JSON text.
                          shipScope.supervisorShip(descriptor).launchSupervisedShip(
                            supervisorHostInfo = SupervisorHostInfo(
                              supervisorKey = currentShipState.shipParams.supervisorKey,
                              bundle = currentShipState.shipParams.supervisorBundle,
                              basicShipParameters = currentShipState.shipParams.hostId.json.toString(),
                            ),
                            openSupervisorShip = OpenSupervisorShip.Dir(path),
                            transientShipParameters = TransientShipParameters.empty(),
                          )
                          ConfirmDialogCommand.CLOSE
                        }
                        else -> {
                          // attach
                          attachToWorkspaceWithTrustDialog(windEnt, address)
                          ConfirmDialogCommand.CLOSE
                        }
                      }
                    }
                  }
                }
              }
            }
          })
      }
    }
  }
}
