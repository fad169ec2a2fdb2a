/*
 * Converts a location navigation target and an id into a tab command; the target must be a
 * Location, or the cast throws ClassCastException.
 */
package fleet.frontend.settings.entity

import fleet.frontend.navigation.SettingsNavigationTarget

internal class SettingsTabCommandBuilder(private val target: SettingsNavigationTarget
                                         ) : Function1<Long, SettingsNavigationCommand.Tab> {
  override fun invoke(id: Long
  ): SettingsNavigationCommand.Tab = SettingsNavigationCommand.Tab((target as SettingsNavigationTarget.Location).location, id)
}
