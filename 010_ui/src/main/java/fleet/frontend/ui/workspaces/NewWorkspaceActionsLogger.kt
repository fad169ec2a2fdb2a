package fleet.frontend.ui.workspaces

import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

/** The logger of the new-window action (registerShowWelcomeScreenAction). */
internal object NewWorkspaceActions {
  val logger: KLogger = KLoggers.logger(NewWorkspaceActions::class)
}
