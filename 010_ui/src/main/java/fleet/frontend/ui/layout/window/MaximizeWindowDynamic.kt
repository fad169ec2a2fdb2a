/*
 * Presents the maximize action for the required window, registering a MaximizeWindowCallback only
 * when maximizing would change something.
 */
package fleet.frontend.ui.layout.window

import noria.model.PresenterScope
import noria.model.Requirement
import noria.windowManagement.api.Window
import noria.windowManagement.extensions.fullScreen
import noria.windowManagement.extensions.maximized

internal class MaximizeWindowDynamic(private val windowActionKey: Requirement<Window>) : (PresenterScope) -> Unit {
  override fun invoke(scope: PresenterScope) {
    val window = scope.getValue(windowActionKey)

    val enabled = !window.fullScreen && !window.maximized
    // Returning before scope.callback registers no callback, so a full-screen or already maximized
    // window gets none.
    if (!enabled) {
      return
    }

    scope.callback(MaximizeWindowCallback(window))
  }
}
