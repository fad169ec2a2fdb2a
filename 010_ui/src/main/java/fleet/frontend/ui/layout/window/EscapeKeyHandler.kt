/*
 * Keyboard handler for an active drag: pressing Escape ends the drag by running its
 * out-of-droppable finish callback and then setting the root state to Idle.
 */
package fleet.frontend.ui.layout.window

import noria.StateCell
import noria.ui.components.DnDRoot
import noria.windowManagement.api.ElementState
import noria.windowManagement.api.Event
import noria.windowManagement.api.EventHandlerResult
import noria.windowManagement.extensions.Keys
import noria.windowManagement.extensions.WindowEvent
import noria.windowManagement.extensions.getKey
import noria.windowManagement.extensions.getWindowKeyboardInputState

// exit dnd on pressing escape
internal class EscapeKeyHandler(val dndState: DnDRoot.Drag, val rootState: StateCell<DnDRoot>) : (Event<WindowEvent.KeyboardInput>) -> EventHandlerResult {
  override fun invoke(keyEvent: Event<WindowEvent.KeyboardInput>): EventHandlerResult {
    // Key releases and all other keys fall through as Unhandled.
    return if (getWindowKeyboardInputState(keyEvent) == ElementState.Pressed && getKey(keyEvent) == Keys.escape) {
      // This callback comes from the drag state captured when the handler was built, not from the
      // current value of rootState.
      dndState.onFinishOutDroppable()
      rootState.update(ResetDnDRootToIdleOnEscape)
      return EventHandlerResult.Handled
    }
    else EventHandlerResult.Unhandled
  }
}
