package fleet.frontend.run.impl.terminal.profile

import fleet.common.settings.SettingsLocation
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.navigation.SettingsNavigationTarget
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.settingsViewType
import fleet.frontend.run.impl.terminal.terminalDefaultProfileSettingsKey

/** Opens the settings view of [window] (else of the last focused window) at the default terminal profile setting (a setting of the host). */
suspend fun navigateToDefaultTerminalProfileSetting(window: WindowEntity?) {
  navigate(
    settingsViewType,
    SettingsNavigationTarget.LocationAndSettingsKey(terminalDefaultProfileSettingsKey.key, SettingsLocation.HOST),
    ShowOpts(windowEntity = window),
  )
}
