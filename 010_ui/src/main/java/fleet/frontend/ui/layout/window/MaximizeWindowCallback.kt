/*
 * Perform-time callback that maximizes the window captured at presentation by setting its
 * maximized flag.
 */
package fleet.frontend.ui.layout.window

import noria.model.PerformScope
import noria.windowManagement.api.Window
import noria.windowManagement.extensions.maximized

internal class MaximizeWindowCallback(private val window: Window) : (PerformScope) -> Unit {
  override fun invoke(scope: PerformScope) {
    window.maximized = true
  }
}
