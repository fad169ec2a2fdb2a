/*
 * Releases a startup barrier and then reports startup time, with both steps passed to the window
 * manager's invokeLater.
 */
package fleet.frontend.ui.root

import fleet.kernel.StartupBarrier
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.invokeLater

private class StartupCoordinationAction(
  private val windowManager: WindowManager,
  private val startupActivity: StartupBarrier,
  private val pluginScope: PluginScope,
  private val startupInNanos: Long?,
) : (() -> Unit) {
  override fun invoke() {
    windowManager.invokeLater {
      startupActivity.release()
      // report the startup time in a saga on the plugin scope
      saga(pluginScope) {
        // startupInNanos may be null and is handed to the reporter unchanged.
        reportStartupTimeFus(startupInNanos)
      }
    }
  }
}
