/*
 * Pointer handler that inverts the window's maximized flag on every event, so two events return
 * the window to its original state.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.ui.input.pointer.PointerInputChange
import noria.ui.events.HandlerScope
import noria.windowManagement.api.Window
import noria.windowManagement.extensions.maximized

internal class ToggleMaximizedOnClick(private val window: Window) : (HandlerScope, PointerInputChange) -> Unit {
  override fun invoke(scope: HandlerScope, change: PointerInputChange): Unit {
        window.maximized = !window.maximized
  }
}
