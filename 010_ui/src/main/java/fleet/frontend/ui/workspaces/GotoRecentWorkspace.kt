/*
 * Defines the action that opens the goto panel scoped to the recent-workspaces provider. It is
 * also findable by the alias "reopen" and carries SUPERVISOR_TAG.
 */
package fleet.frontend.ui.workspaces

import fleet.frontend.actions.SUPERVISOR_TAG
import fleet.frontend.ui.gotoPanel.showGotoProviderAction
import noria.model.Action
import noria.model.FleetActionIds

val showRecentWorkspacesAction: Action = showGotoProviderAction(
  identifier = FleetActionIds.ShowRecentWorkspacesPanel.id,
  name = "Recent Workspaces",
  scopes = listOf(GotoRecentWorkspaceProvider.ID),
  nameAliases = listOf("reopen"),
  tags = listOf(SUPERVISOR_TAG)
)
