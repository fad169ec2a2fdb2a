/*
 * Pointer handler that flips the held window between maximized and not maximized on each call,
 * ignoring the scope and the pointer change.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.ui.input.pointer.PointerInputChange
import noria.ui.events.HandlerScope
import noria.windowManagement.api.Window
import noria.windowManagement.extensions.maximized

private class ToggleMaximizeClick(val window: Window) : (HandlerScope, PointerInputChange) -> Unit {
  override fun invoke(scope: HandlerScope, handle: PointerInputChange) {
    window.maximized = !window.maximized
  }
}
