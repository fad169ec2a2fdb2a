/*
 * Presents the minimize action for the required window, registering a MinimizeWindowCallback only
 * when minimizing is allowed, with a macOS-specific full-screen rule.
 */
package fleet.frontend.ui.layout.window

import fleet.util.os.Os
import noria.model.PresenterScope
import noria.model.Requirement
import noria.windowManagement.api.Window
import noria.windowManagement.extensions.fullScreen
import noria.windowManagement.extensions.minimized

internal class MinimizeWindowDynamic(private val windowActionKey: Requirement<Window>) : (PresenterScope) -> Unit {
  override fun invoke(scope: PresenterScope) {
    val window = scope.getValue(windowActionKey)

    // On macOS a full-screen window cannot be minimized
    val enabled = if (Os.isMac()) {
      !window.fullScreen && !window.minimized
    }
    else {
      // On other systems full-screen does not block minimizing; only an already minimized window
      // is excluded.
      !window.minimized
    }
    if (!enabled) {
      return
    }

    scope.callback(MinimizeWindowCallback(window))
  }
}
