/*
 * Adds three settings to the given registrar: terminal type-ahead, the recent-configurations size
 * and the run environment file setting.
 */
package fleet.frontend.run.impl

import fleet.common.run.impl.recentConfigurationsSize
import fleet.common.run.impl.runEnvFileSetting
import fleet.frontend.run.impl.terminal.view.TerminalSettings
import fleet.frontend.settings.SettingsRegistrar

internal object RunSettingsRegistration : (SettingsRegistrar) -> Unit {
  override operator fun invoke(settings: SettingsRegistrar) {
    settings.setting(TerminalSettings.enableTypeAheadInTerminal)
    settings.setting(recentConfigurationsSize)
    settings.setting(runEnvFileSetting)
  }
}
