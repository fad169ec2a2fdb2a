/*
 * Converts a location-and-settings-key navigation target and an id into a settings-key-in-tab
 * command that carries the location, the key and the id.
 */
package fleet.frontend.settings.entity

import fleet.frontend.navigation.SettingsNavigationTarget

internal class SettingsKeyInTabCommandBuilder(private val target: SettingsNavigationTarget
                                              ) : Function1<Long, SettingsNavigationCommand.SettingsKeyInTab> {
  /**
   * The target must be a LocationAndSettingsKey, or the cast throws ClassCastException; after the
   * cast, target.key reads without a second cast because target is a stable private val.
   */
  override fun invoke(id: Long
  ): SettingsNavigationCommand.SettingsKeyInTab = SettingsNavigationCommand.SettingsKeyInTab((target as SettingsNavigationTarget.LocationAndSettingsKey).location,
                                                                                             target.key,
                                                                                             id)
}
