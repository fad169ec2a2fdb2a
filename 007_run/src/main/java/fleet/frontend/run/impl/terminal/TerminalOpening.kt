package fleet.frontend.run.impl.terminal

import fleet.frontend.actions.windowEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindowOrNull
import fleet.frontend.localHost
import fleet.frontend.navigation.navigate
import fleet.kernel.plugins.PluginScope
import fleet.navigation.frontend.api.TerminalLocation
import fleet.navigation.frontend.api.terminalViewTypeId
import noria.model.ActionContext

/**
 * Whether a terminal can be opened: a machine to run its shell on is there.
 */
fun canOpenTerminal(): Boolean = localHost() != null

/**
 * Opens a new terminal in the action's window, in the directory of the action's context, else in the user's home
 * on this machine; it takes the focus only when [giveFocus].
 */
suspend fun openTerminalAction(pluginScope: PluginScope, actionContext: ActionContext, giveFocus: Boolean) {
  val window = actionContext.windowEntity ?: lastFocusedWindowOrNull() ?: return
  val workingDirectory = actionContext[TerminalFileAddress] ?: localHost()?.fs?.userHome ?: return
  navigate(terminalViewTypeId, TerminalLocation.New(workingDirectory), ShowOpts(window = window, requestFocus = giveFocus, activate = true))
}
