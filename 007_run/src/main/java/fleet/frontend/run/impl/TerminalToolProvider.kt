/*
 * Supplies FleetTool whenever a TerminalTool is requested, keeping no state between calls.
 */
package fleet.frontend.run.impl

import fleet.frontend.run.impl.terminal.FleetTool
import fleet.frontend.run.impl.terminal.TerminalTool

object TerminalToolProvider : () -> TerminalTool {
  override fun invoke(): TerminalTool = FleetTool
}
