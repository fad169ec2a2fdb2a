package fleet.frontend.ui.settings

import fleet.frontend.settings.SettingBuilder
import fleet.kernel.plugins.PluginScope

/**
 * Gives the zoom setting a new ZoomSettingsReporter and a ZoomSettingsUi built from the stored
 * plugin scope.
 */
internal class ZoomSettingConfigurator(private val pluginScope: PluginScope) : (SettingBuilder) -> Unit {
    override fun invoke(setting: SettingBuilder) {
        setting.reporter(ZoomSettingsReporter())
        setting.ui(ZoomSettingsUi(pluginScope))
    }
}
