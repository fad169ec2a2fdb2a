// Stand-in for the host's window management plugin, its window actions: Close Window (fleet/close-window), which the main
// menu's File > Close Window performs, asks the window that has the focus to close as its close button does (the program
// ends with its last window).
package noria.windowManagement.actions

import fleet.frontend.actions.actions
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import noria.model.CommonDataKeys
import noria.model.FleetActionIds
import noria.model.buildAction
import noria.windowManagement.api.Event
import noria.windowManagement.api.EventHandlerResult
import noria.windowManagement.extensions.WindowEvent

class WindowActionsPlugin : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = WindowActionsPlugin

  override fun ContributionScope.load(pluginScope: PluginScope) {
    actions(buildAction(FleetActionIds.CloseWindow.id, "Close Window") {
      val windowManager by required(CommonDataKeys.windowManagerActionDataKey)
      callback {
        val window = windowManager.windows.firstOrNull { it.focused } ?: return@callback
        if (window.dispatch(Event(WindowEvent.CloseRequested, window.windowId)) != EventHandlerResult.Handled) window.destroy()
      }
    })
  }
}
