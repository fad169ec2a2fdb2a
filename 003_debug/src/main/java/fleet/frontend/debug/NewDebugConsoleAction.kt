/*
 * Defines a tool action that calls trigger with the NewDebugConsole debug action id on the builder
 * it is given.
 */
package fleet.frontend.debug

import fleet.frontend.navigation.ToolActionBuilder
import fleet.frontend.ui.triggers.DebugActionIds

object NewDebugConsoleAction : (ToolActionBuilder) -> Unit {
  override fun invoke(defineNewAction: ToolActionBuilder) {
    defineNewAction.trigger(DebugActionIds.NewDebugConsole.id)
  }
}
