/*
 * Display data for a recent workspace entry, plus a suspend callback that opens it with the given
 * parameters.
 */
package fleet.frontend.ui.workspaces

import fleet.frontend.workspace.OpenWorkspaceParams

data class RecentWorkspaceItem(
  val name: String,
  val tailText: String,
  val tooltip: String,
  val loadedDate: Long,
  val open: suspend (OpenWorkspaceParams) -> Unit,
)
