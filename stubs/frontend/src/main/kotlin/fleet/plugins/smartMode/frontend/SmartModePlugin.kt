// Stand-in for the host's smart mode plugin, its frontend plugin (fleet.plugins.smartMode.frontend): it registers
// Toggle Smart Mode, the action that the program's "Enable Smart Mode" hints and menu items perform, and draws the
// dialog that an action needing smart mode opens (001's SmartModeActionUnavailableDialog): its message and, when it
// suggests so, the link that turns smart mode on and closes it.
package fleet.plugins.smartMode.frontend

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.common.smartMode.toggleSmartMode
import fleet.compose.theme.components.UiText
import fleet.compose.theme.layout.topDialog
import fleet.frontend.actions.actions
import fleet.frontend.entityRenderer
import fleet.frontend.layout.closeDialog
import fleet.frontend.smartMode.SmartModeActionUnavailableDialog
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import noria.model.FleetActionIds
import noria.model.buildAction
import noria.ui.UiLayout
import noria.ui.text.Link

class SmartModePlugin : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = SmartModePlugin

  override fun ContributionScope.load(pluginScope: PluginScope) {
    actions(buildAction(FleetActionIds.ToggleSmartMode.id, "Toggle Smart Mode") { callback { toggleSmartMode() } })
    entityRenderer(SmartModeActionUnavailableDialog::class) { context, dialog, _ ->
      context.group(Modifier.topDialog(minWidth = 320.dp).padding(12.dp), UiLayout.Column) {
        UiText(dialog.message)
        if (dialog.suggestEnablingSmartMode) Link("Enable Smart Mode", modifier = Modifier.padding(top = 8.dp)) {
          toggleSmartMode()
          change { closeDialog(dialog) }
        }
      }
    }
  }
}
