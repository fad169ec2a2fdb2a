/*
 * Describes a setting's dependency on another key, with optional predicates on that key's value
 * and a layout alignment.
 */
package fleet.frontend.settings

import fleet.common.settings.SettingsKey

data class SettingsDependency<T>(
  val settingsKey: SettingsKey<T>,
  val filtration: ((T) -> Boolean)? = null,
  val enable: ((T) -> Boolean)? = null,
  val alignment: SettingsDependencyAlignment = SettingsDependencyAlignment.NO_ALIGNMENT,
)
