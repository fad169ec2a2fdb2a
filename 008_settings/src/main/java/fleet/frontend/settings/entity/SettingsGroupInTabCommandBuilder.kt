/*
 * Converts a location-and-group navigation target and an id into a group-in-tab command that
 * carries the location, the group and the id.
 */
package fleet.frontend.settings.entity

import fleet.frontend.navigation.SettingsNavigationTarget

internal class SettingsGroupInTabCommandBuilder(private val target: SettingsNavigationTarget
                                                ) : Function1<Long, SettingsNavigationCommand.GroupInTab> {
  /**
   * The target must be a LocationAndGroup, or the cast throws ClassCastException; after the cast,
   * target.group reads without a second cast because target is a stable private val.
   */
  override fun invoke(id: Long
  ): SettingsNavigationCommand.GroupInTab = SettingsNavigationCommand.GroupInTab((target as SettingsNavigationTarget.LocationAndGroup).location,
                                                                                 target.group,
                                                                                 id)
}
