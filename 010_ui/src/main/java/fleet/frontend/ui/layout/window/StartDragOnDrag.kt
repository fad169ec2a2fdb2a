/*
 * Drag handler bound to one window. On each drag event it starts a window drag with the left mouse
 * button and does not read the drag position.
 */
package fleet.frontend.ui.layout.window

import fleet.compose.theme.events.DragPosition
import noria.ui.events.HandlerScope
import noria.windowManagement.api.MouseButton
import noria.windowManagement.api.Window
import noria.windowManagement.extensions.startDrag

internal class StartDragOnDrag(private val window: Window) : (HandlerScope, DragPosition) -> Unit {
  override fun invoke(scope: HandlerScope, position: DragPosition): Unit {
        window.startDrag(MouseButton.Left)
  }
}
