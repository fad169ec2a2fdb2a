/*
 * Registers the settings feature's contributions when the plugin loads. It parses the frontend
 * settings files, registers the settings action ids and binds the settings view type to the target
 * serializer and its view builder. It then contributes the notification category, the JSON
 * settings changer, the schema lookup, the documentation provider and the toolchain settings.
 */
package fleet.frontend.settings.entity

import fleet.common.settings.settingsChanger
import fleet.frontend.navigation.SettingsNavigationTarget
import fleet.frontend.navigation.settingsViewType
import fleet.frontend.navigation.viewType
import fleet.frontend.notifications.notificationCategory
import fleet.frontend.settings.changer.jsonSettingsChanger
import fleet.frontend.settings.layout.registerSettingsActionIds
import fleet.frontend.settings.notification.SettingsCategory
import fleet.frontend.settings.settings
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginScope
import fleet.schema.common.schemaRootByFile
import fleet.schema.frontend.schemaDocumentationProvider

class SettingsPlugin : Plugin<Unit> {
  /**
   * The companion object is the plugin's key, so every instance reports the same shared key.
   */
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = SettingsPlugin


  override fun ContributionScope.load(pluginScope: PluginScope
  ) {
    parseFrontendSettingsFiles()
    registerSettingsActionIds()
    viewType(settingsViewType, SettingsNavigationTarget.serializer(), SettingsViewType)
    notificationCategory(SettingsCategory)
    settingsChanger(jsonSettingsChanger)
    schemaRootByFile(SettingsSchemaLookup(this))
    schemaDocumentationProvider(SettingsDocumentationProvider)
    // Only the toolchains settings contribution receives the plugin scope.
    settings(ToolchainsSettingsLambda(pluginScope))
  }
}
