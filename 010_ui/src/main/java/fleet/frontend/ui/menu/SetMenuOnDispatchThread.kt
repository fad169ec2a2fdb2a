/*
 * Installs an application menu, or null, on the window manager when invoked.
 */
package fleet.frontend.ui.menu

import noria.windowManagement.api.ApplicationMenu
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.isDispatchThread
import noria.windowManagement.extensions.setMenu

internal class SetMenuOnDispatchThread(private val windowManager: WindowManager, private val menu: ApplicationMenu?): Function0<Unit> {
  override fun invoke() {
    // Throws IllegalArgumentException when called off the dispatch thread, so the menu is never
    // set from elsewhere.
    require(isDispatchThread(windowManager))
    setMenu(
      wm = windowManager,
      menu = menu,
    )
  }
}
