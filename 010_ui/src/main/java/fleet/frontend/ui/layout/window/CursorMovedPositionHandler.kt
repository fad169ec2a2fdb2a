/*
 * Window event handler that stores each cursor-moved event's screen-relative position in a shared
 * state cell.
 */
package fleet.frontend.ui.layout.window

import noria.StateCell
import noria.windowManagement.api.Event
import noria.windowManagement.api.EventHandlerResult
import noria.windowManagement.api.Point
import noria.windowManagement.extensions.WindowEvent

internal class CursorMovedPositionHandler(val screenRelativeCursorPositionState: StateCell<Point?>) : (Event<WindowEvent.CursorMoved>) -> EventHandlerResult {
  override fun invoke(cursorMovedEvent: Event<WindowEvent.CursorMoved>): EventHandlerResult {
    // The mapper ignores the previous point, so every event overwrites the stored position.
    screenRelativeCursorPositionState.update(CursorMovedPositionMapper(cursorMovedEvent))
    // Returns Unhandled so other handlers still get the event.
    return EventHandlerResult.Unhandled
  }
}
