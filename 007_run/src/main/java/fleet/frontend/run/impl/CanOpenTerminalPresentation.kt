/*
 * Returns the default presentation unchanged when canOpenTerminal() reports true, and null
 * otherwise, so the action's visibility follows terminal availability.
 */
package fleet.frontend.run.impl

import fleet.frontend.run.impl.terminal.canOpenTerminal
import noria.model.ActionContext
import noria.model.ActionPresentation

internal object CanOpenTerminalPresentation : (ActionContext, ActionPresentation) -> ActionPresentation? {
  override fun invoke(
    actionContext: ActionContext,
    default: ActionPresentation,
  ): ActionPresentation? {
    return when {
      canOpenTerminal() -> default
      else -> null
    }
  }
}
