/*
 * Decides whether an application quit goes ahead by running the application close interceptors
 * from highest priority down, each given dockExit.quit as its close action. `all` stops at the
 * first interceptor that does not return CONTINUE; the quit is then cancelled and a saga brings
 * the last focused window, if any, to the front.
 */
package fleet.frontend.ui

import fleet.dock.api.DockExit
import fleet.kernel.saga
import fleet.kernel.plugins.findPluginScope
import fleet.frontend.layout.bringWindowToFront
import fleet.frontend.layout.lastFocusedWindowOrNull

import noria.windowManagement.extensions.QuitHandlerResult
import noria.windowManagement.extensions.windowManager

internal class QuitHandler(private val dockExit: DockExit) {
  fun result(): QuitHandlerResult {
    return if (sortedInterceptors(CloseType.APPLICATION).all { interceptor ->
        interceptor.handle {
          dockExit.quit()
        } == CloseInterceptorResult.CONTINUE
      }) QuitHandlerResult.PERFORM_QUIT else {
      findPluginScope(FrontendUiPlugin).saga {
        lastFocusedWindowOrNull()?.let { window ->
          val windowManager = windowManager()
          bringWindowToFront(window, windowManager)
        }
      }
      QuitHandlerResult.CANCEL_QUIT
    }
  }
}
