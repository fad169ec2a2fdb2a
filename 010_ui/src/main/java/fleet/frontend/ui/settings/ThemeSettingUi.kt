package fleet.frontend.ui.settings

import fleet.frontend.settings.SettingUiBuilder
import fleet.frontend.settings.SettingsGroups
import fleet.kernel.plugins.PluginScope

/**
 * Registers the color theme setting in the global settings group, with option names from
 * ThemeNameMap. Its renderer builds a new ThemeSettingRenderer with the plugin scope on every
 * render call.
 */
internal class ThemeSettingUi(private val pluginScope: PluginScope) : (SettingUiBuilder) -> Unit {
  override fun invoke(ui: SettingUiBuilder) {
    ui.apply {
      presentableName = "Color theme"
      group = SettingsGroups.global
      optionsNames(ThemeNameMap)
      renderer { lazyDocument, matcher, cell -> ThemeSettingRenderer(pluginScope = pluginScope)(this, lazyDocument, matcher, cell) }
    }
  }
}
