/*
 * Gives a setting AllowedFloatReporter as its reporter and the same UI setup that
 * ZoomUiConfigurator applies.
 */
package fleet.frontend.ui.settings

import fleet.frontend.settings.AllowedFloatReporter
import fleet.frontend.settings.SettingBuilder

internal object AllowedFloatSettingConfigurator : (SettingBuilder) -> Unit {
    override fun invoke(setting: SettingBuilder) {
        setting.reporter(AllowedFloatReporter)
        setting.ui(ZoomUiConfigurator)
    }
}
