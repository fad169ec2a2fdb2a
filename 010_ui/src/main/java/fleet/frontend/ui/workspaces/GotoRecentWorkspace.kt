package fleet.frontend.ui.workspaces

import fleet.frontend.actions.SUPERVISOR_TAG
import fleet.frontend.ui.gotoPanel.showGotoProviderAction
import noria.model.Action
import noria.model.FleetActionIds

/**
 * Shows only the recent-workspace provider, and "reopen" is registered as a search alias.
 */
val showRecentWorkspacesAction: Action = showGotoProviderAction(
  actionId = FleetActionIds.ShowRecentWorkspacesPanel.id,
  label = "Recent Workspaces",
  providerIds = listOf(GotoRecentWorkspaceProvider.ID),
  searchAliases = listOf("reopen"),
  tags = listOf(SUPERVISOR_TAG)
)
