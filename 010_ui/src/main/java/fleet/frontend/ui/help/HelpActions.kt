package fleet.frontend.ui.help

import fleet.frontend.actions.reportedActions
import fleet.kernel.plugins.ContributionScope

/** Reports the Help menu's action ids; the actions themselves come from the parts that bring them. */
fun ContributionScope.helpActions() {
  reportedActions { HelpActionId.entries.map { it.id } }
}

/** Reports the log actions' ids. */
fun ContributionScope.logsActions() {
  reportedActions { LogsActionId.entries.map { it.id } }
}
