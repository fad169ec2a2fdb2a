/*
 * Configures a tool action builder to fire the jump-to-debug-view trigger by its action id.
 */
package fleet.frontend.debug

import fleet.frontend.navigation.ToolActionBuilder
import fleet.frontend.ui.triggers.DebugActionIds

internal object JumpToDebugViewAction : (ToolActionBuilder) -> Unit {
  override fun invoke(action: ToolActionBuilder) {
    action.trigger(DebugActionIds.JumpToDebugView.id)
  }
}
