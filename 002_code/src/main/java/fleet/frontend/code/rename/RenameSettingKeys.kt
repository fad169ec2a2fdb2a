package fleet.frontend.code.rename

import fleet.api.Os
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation

/**
 * Both keys are stored locally, support contexts and apply on Linux, Windows and macOS. Only
 * auto-select is enabled by default.
 */
object RenameSettingKeys {
  //auto-select text after rename
  val selectOnRename: SettingsKey<Boolean> = SettingsKey(
    key = "rename.selectOnRename",
    defaultValue = true,
    supportContexts = true,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos)
  )

  // if true rename will be executed instantly on every character input
  val autoRenameOnTyping: SettingsKey<Boolean> = SettingsKey(
    key = "rename.autoRenameOnTyping",
    defaultValue = false,
    supportContexts = true,
    location = SettingsLocation.LOCAL,
    operatingSystems = setOf(Os.Linux, Os.Windows, Os.Macos)
  )
}
