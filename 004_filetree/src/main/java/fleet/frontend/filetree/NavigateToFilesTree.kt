/*
 * Opens the workspace files tree at a given file address in a chosen window. It builds a view
 * location from the workspace tree view type and the address, then passes the resolved window as
 * show options to the generic navigate call.
 */
package fleet.frontend.filetree

import fleet.api.FileAddress
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.navigate
import fleet.navigation.common.api.ViewLocation
import fleet.navigation.frontend.api.WorkspaceTreeLocation
import fleet.navigation.frontend.api.workspaceTreeViewTypeId
import noria.model.PerformScope
import noria.model.Requirement

internal suspend fun navigateToFilesTree(
  fileAddress: FileAddress,
  callback: PerformScope,
  window: Requirement<WindowEntity>,
): ViewEntity<WorkspaceTreeLocation> {
  val location: ViewLocation<WorkspaceTreeLocation> =
    ViewLocation(workspaceTreeViewTypeId, WorkspaceTreeLocation.FileAddress(fileAddress))
  val opts = ShowOpts(window = callback.getValue(window))
  // The non-null assertion throws if navigate returns null, so callers get either a view entity or
  // an exception.
  return navigate<WorkspaceTreeLocation>(location, opts)!!
}
