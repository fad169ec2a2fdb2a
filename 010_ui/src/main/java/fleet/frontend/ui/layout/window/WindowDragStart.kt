/*
 * Drag handler that, on each call, starts a window drag of the held window with the left mouse
 * button, ignoring scope and position.
 */
package fleet.frontend.ui.layout.window

import fleet.compose.theme.events.DragPosition
import noria.ui.events.HandlerScope
import noria.windowManagement.api.MouseButton
import noria.windowManagement.api.Window
import noria.windowManagement.extensions.startDrag

private class WindowDragStart(val window: Window) : (HandlerScope, DragPosition) -> Unit {
  override fun invoke(scope: HandlerScope, position: DragPosition) {
    window.startDrag(MouseButton.Left)
  }
}
