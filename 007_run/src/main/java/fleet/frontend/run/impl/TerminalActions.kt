package fleet.frontend.run.impl

import fleet.frontend.actions.actions
import fleet.frontend.run.impl.terminal.profile.newTerminalWithProfile
import fleet.frontend.run.impl.terminal.profile.terminalProfileEntities
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import noria.model.Action
import noria.model.ActionId
import noria.model.ActionPresentation

/**
 * The terminal's actions (this package's): toggle the window's terminal, open one (or focus the window's), open the
 * default terminal profile setting, reveal a file's directory in a new terminal, and start a new terminal with a
 * profile chosen in a panel (each machine's profiles are kept as its settings give them). The first two show only
 * where a terminal can be opened.
 */
internal fun ContributionScope.registerTerminalActions(pluginScope: PluginScope) {
  terminalProfileEntities()
  newTerminalWithProfile()
  actions(
    Action(
      identifier = ActionId("terminal/toggle"),
      requirements = emptySet(),
      defaultPresentation = ActionPresentation("Toggle Terminal"),
      presenter = TerminalPresentation,
      aliases = emptySet(),
      perform = ToggleTerminalAction(pluginScope),
    ),
    Action(
      identifier = ActionId("terminal/open"),
      requirements = emptySet(),
      defaultPresentation = ActionPresentation("Open Terminal"),
      presenter = CanOpenTerminalPresentation,
      aliases = emptySet(),
      perform = OpenTerminalAction(pluginScope),
    ),
  )
  actions {
    action(ActionId("terminal/default-profile-settings"), "Default Terminal Profile", TerminalProfileAction)
    action(ActionId("terminal/reveal"), "Reveal in Terminal", TerminalRevealAction)
  }
}
