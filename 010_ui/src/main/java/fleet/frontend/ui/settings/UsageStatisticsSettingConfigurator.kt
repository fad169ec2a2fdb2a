/*
 * Configures the usage-statistics setting by applying UsageStatisticsUiConfigurator to its UI.
 */
package fleet.frontend.ui.settings

import fleet.frontend.settings.SettingBuilder

internal object UsageStatisticsSettingConfigurator : (SettingBuilder) -> Unit {
    override fun invoke(setting: SettingBuilder) {
        setting.ui(UsageStatisticsUiConfigurator)
    }
}
