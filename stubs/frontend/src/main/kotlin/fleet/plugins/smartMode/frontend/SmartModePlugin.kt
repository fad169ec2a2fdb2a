// Stand-in for the host's smart mode plugin, its frontend plugin (fleet.plugins.smartMode.frontend): it registers
// Toggle Smart Mode, the action that the program's "Enable Smart Mode" hints and menu items perform.
package fleet.plugins.smartMode.frontend

import fleet.common.smartMode.toggleSmartMode
import fleet.frontend.actions.actions
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import noria.model.FleetActionIds
import noria.model.buildAction

class SmartModePlugin : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = SmartModePlugin

  override fun ContributionScope.load(pluginScope: PluginScope) {
    actions(buildAction(FleetActionIds.ToggleSmartMode.id, "Toggle Smart Mode") { callback { toggleSmartMode() } })
  }
}
