/*
 * Mouse handler that writes the current time into a state cell each time the left button is
 * released.
 */
package fleet.frontend.ui.layout.window

import fleet.compose.theme.events.isLeftButtonUp
import noria.StateCell
import noria.windowManagement.api.Event
import noria.windowManagement.api.EventHandlerResult
import noria.windowManagement.extensions.WindowEvent

internal class MouseUpTimestampHandler(val lastMouseUp: StateCell<Long?>) : (Event<WindowEvent.MouseInput>) -> EventHandlerResult {
  override fun invoke(it: Event<WindowEvent.MouseInput>) : EventHandlerResult {
    if (isLeftButtonUp(it))
      lastMouseUp.update(CurrentTimeMillisMapper)
    // Always returns Unhandled, so the event still reaches other handlers after the time is
    // recorded.
    return EventHandlerResult.Unhandled
  }
}
