/*
 * Hands the ids of all WorkspaceActionIds entries, in entry order, to reportedActions.
 */
package fleet.frontend.ui.workspaces

import fleet.frontend.actions.reportedActions
import fleet.kernel.plugins.ContributionScope

fun ContributionScope.registerWorkspaceActionIds() {
  reportedActions { WorkspaceActionIds.entries.map { it.id } }
}
