/*
 * Either all plugins, through the All singleton, or one named plugin.
 */
package fleet.frontend

import fleet.bundles.PluginName

sealed interface PluginNameOrAll {
  data object All : PluginNameOrAll
  data class Name(val pluginName: PluginName) : PluginNameOrAll
}
