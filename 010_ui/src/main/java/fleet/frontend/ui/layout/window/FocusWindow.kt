/*
 * Binds a plugin scope, window entity and window into a no-argument callback that passes the
 * window's focused flag to setWindowFocused.
 */
package fleet.frontend.ui.layout.window

import fleet.frontend.layout.WindowEntity
import fleet.kernel.plugins.PluginScope
import noria.windowManagement.api.Window
import noria.windowManagement.extensions.focused

private class FocusWindow(
  private val pluginScope: PluginScope,
  private val windowEntity: WindowEntity,
  private val window: Window,
): () -> Unit {
  override fun invoke() {
    // Reads window.focused at call time, so each call sends the value current then.
    setWindowFocused(pluginScope, windowEntity, window.focused)
  }
}
