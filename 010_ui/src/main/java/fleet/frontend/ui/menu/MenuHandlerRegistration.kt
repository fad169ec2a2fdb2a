/*
 * Builds a function that ignores its argument and registers the given action, wrapped in
 * MenuActionWrapper, as a menu handler on the window manager.
 */
package fleet.frontend.ui.menu

import noria.windowManagement.api.Callback
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.registerMenuHandler

internal class MenuHandlerRegistration(private val windowManager: WindowManager, private val action: Function0<Unit>): Function1<Any, Callback> {
  override fun invoke(
    it: Any
  ) = registerMenuHandler(
    windowManager = windowManager,
    handler = MenuActionWrapper(
      action = action,
    ),
  )
}
