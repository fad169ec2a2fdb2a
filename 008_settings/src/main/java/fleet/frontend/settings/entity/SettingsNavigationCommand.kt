package fleet.frontend.settings.entity

import fleet.common.settings.SettingsLocation
import fleet.frontend.settings.SettingsGroup

/**
 * A request to the settings tab to show a location, a group or a key. Each command carries an id
 * one above the previous one, so the tab handles each command once.
 */
sealed class SettingsNavigationCommand {
  abstract val id: Long

  data class Empty(override val id: Long) : SettingsNavigationCommand()

  data class Tab(val settingsLocation: SettingsLocation, override val id: Long) : SettingsNavigationCommand()

  data class GroupInTab(
    val settingsLocation: SettingsLocation,
    val settingsGroup: SettingsGroup?,
    override val id: Long,
  ) : SettingsNavigationCommand()

  data class SettingsKeyInTab(
    val settingsLocation: SettingsLocation,
    val key: String,
    override val id: Long,
  ) : SettingsNavigationCommand()
}

/**
 * The id of a command slot that may be empty: an empty slot counts as -1, so the first command
 * gets id 0.
 */
val SettingsNavigationCommand?.id: Long get() = this?.id ?: -1
