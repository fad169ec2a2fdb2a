/*
 * Defines a tool action that calls trigger with the JumpToDebugConsole debug action id on the
 * builder it receives.
 */
package fleet.frontend.debug

import fleet.frontend.navigation.ToolActionBuilder
import fleet.frontend.ui.triggers.DebugActionIds

object JumpToDebugConsoleAction : (ToolActionBuilder) -> Unit {
  override fun invoke(defineJumpAction: ToolActionBuilder) {
    defineJumpAction.trigger(DebugActionIds.JumpToDebugConsole.id)
  }
}
