/*
 * State update that ignores the previous point, null included, and returns the screen-relative
 * cursor position read from the event it was built with.
 */
package fleet.frontend.ui.layout.window

import noria.windowManagement.api.Event
import noria.windowManagement.api.Point
import noria.windowManagement.extensions.WindowEvent
import noria.windowManagement.extensions.getCursorMovedScreenRelativePosition

internal class CursorMovedPositionMapper(val cursorMovedEvent: Event<WindowEvent.CursorMoved>) : (Point?) -> Point? {
  override fun invoke(it: Point?) = getCursorMovedScreenRelativePosition(cursorMovedEvent)
}
