/*
 * Presentation hook that keeps the default presentation when a terminal can be opened, and returns
 * null otherwise.
 */
package fleet.frontend.run.impl

import fleet.frontend.run.impl.terminal.canOpenTerminal
import noria.model.ActionContext
import noria.model.ActionPresentation

object TerminalPresentation : (ActionContext, ActionPresentation) -> ActionPresentation? {
  override fun invoke(actionContext: ActionContext, defaultPresentation: ActionPresentation): ActionPresentation? =
    with(defaultPresentation) {
      // canOpenTerminal is evaluated with the presentation as receiver.
      if (canOpenTerminal()) this else null
    }
}
