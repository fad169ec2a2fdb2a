/*
 * Defines the reveal-in-terminal action: it needs a terminal file address and a window, hides
 * itself when no terminal can be opened, and otherwise navigates to a terminal location for that
 * address.
 */
package fleet.frontend.run.impl

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.navigate
import fleet.frontend.run.impl.terminal.TerminalFileAddress
import fleet.frontend.run.impl.terminal.canOpenTerminal
import fleet.frontend.ui.gotoPanel.REVEAL_IN_INTERNAL_ACTION_TAG
import fleet.navigation.frontend.api.TerminalLocation
import fleet.navigation.frontend.api.terminalViewTypeId
import kotlinx.coroutines.launch
import noria.model.ActionBuilder
import noria.model.Presenter

object TerminalRevealAction : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder) = with(buildAction) {
    // The aliases make the action findable under other names, and the tag groups it with the other
    // reveal actions.
    nameAliases("Reveal in Terminal", "Show in Terminal", "Select in Terminal")
    tags(REVEAL_IN_INTERNAL_ACTION_TAG)
    val terminalFileAddress = required(TerminalFileAddress)
    val window = required(FleetDataKeys.window)
    dynamic {
      // The check sits in the dynamic block, so the action's visibility follows the current
      // terminal availability.
      if (!canOpenTerminal()) {
        setHidden(true)
        return@dynamic
      }
      callback {
        coroutineScope.launch {
          val viewTypeId = terminalViewTypeId
          // Navigates to a TerminalLocation.New built from the address, shown in the required
          // window.
          navigate(viewTypeId, TerminalLocation.New(terminalFileAddress.value), ShowOpts(window = window.value))
        }
      }
    }
  }
}
