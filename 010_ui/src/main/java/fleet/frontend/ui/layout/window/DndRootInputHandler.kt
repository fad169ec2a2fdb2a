/*
 * Sends each window event to one handler chosen by event type, checking cursor-moved first, then
 * mouse input, then keyboard input.
 */
package fleet.frontend.ui.layout.window

import noria.StateCell
import noria.ui.components.DnDRoot
import noria.windowManagement.api.Event
import noria.windowManagement.api.EventHandlerResult
import noria.windowManagement.api.Point
import noria.windowManagement.api.letIfIs
import noria.windowManagement.extensions.WindowEvent

// Tracks cursor position and last mouse-up time, cancels the drag on Escape
private class DndRootInputHandler(
  val screenRelativeCursorPositionState: StateCell<Point?>,
  val lastMouseUp: StateCell<Long?>,
  val dndState: DnDRoot.Drag,
  val rootState: StateCell<DnDRoot>,
) : (Event<*>) -> EventHandlerResult {
  override fun invoke(e: Event<*>) : EventHandlerResult {
    // When letIfIs gives null, the elvis chain tries the next type, and Unhandled is the fallback.
    // A handler is built for each event around the shared state cells. The cursor and mouse
    // handlers always return Unhandled, and the keyboard handler returns Handled only for a
    // pressed Escape.
    return letIfIs(e, WindowEvent.CursorMoved, CursorMovedPositionHandler(screenRelativeCursorPositionState)) ?:
          letIfIs(e, WindowEvent.MouseInput, MouseUpTimestampHandler(lastMouseUp)) ?:
          letIfIs(e, WindowEvent.KeyboardInput, EscapeKeyHandler(dndState, rootState)) ?:
          EventHandlerResult.Unhandled
  }
}
