package fleet.frontend.ui.plugins

import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.LoadedPluginEntity
import fleet.kernel.plugins.PluginReloadRequest
import noria.model.ActionId
import noria.model.buildAction

internal enum class PluginReloadingActionIds(id: String) {
  ReloadPlugins("plugins/reload-plugins");

  val id: ActionId = ActionId(id)
}

/**
 * In internal mode, asks the kernel to load every loaded plugin again: one [PluginReloadRequest] per
 * plugin; the frontend's plugin management (001) picks the requests up with the next plugin config.
 */
fun ContributionScope.pluginReloading() {
  actions(
    buildAction(PluginReloadingActionIds.ReloadPlugins.id, "Reload Plugins") {
      required(FleetDataKeys.internalMode)
      callback {
        change {
          byEntityType(LoadedPluginEntity::class).forEach { loaded ->
            new(PluginReloadRequest::class) { pluginName = loaded.pluginName }
          }
        }
      }
    }
  )
}
