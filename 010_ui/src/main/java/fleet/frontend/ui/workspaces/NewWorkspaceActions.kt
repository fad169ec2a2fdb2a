/*
 * Registers the "New Window" action. When invoked, it logs at debug level and opens a welcome
 * screen for the current window, tagging the launch with the new-window start reason.
 */
package fleet.frontend.ui.workspaces

import fleet.dock.connectors.LocalWorkspaceParams
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.util.launchWelcomeScreen
import fleet.kernel.plugins.ContributionScope
import noria.model.FleetActionIds

fun ContributionScope.registerShowWelcomeScreenAction() {
    actions {
        action(id = FleetActionIds.NewLocalWorkspace.id, name = "New Window") {
            allowSupervisor()
            // Declared as required, so the callback reads this window from the action's data
            // context.
            val window by required(FleetDataKeys.window)
            callback {
                if (NewWorkspaceActions.logger.isDebugEnabled) NewWorkspaceActions.logger.debug("Starting welcome screen")
                contributorScope.launchWelcomeScreen(window, reason = LocalWorkspaceParams.ShipStartReason.NewWindowAction)
            }
        }
    }
}
