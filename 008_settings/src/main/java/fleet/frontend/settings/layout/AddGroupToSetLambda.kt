/*
 * Returns a new set with the pair of idx and settingsGroup added; an equal pair already present
 * leaves the contents unchanged.
 */
package fleet.frontend.settings.layout

import fleet.frontend.settings.SettingsGroup

internal class AddGroupToSetLambda(
  private val idx: Int,
  private val settingsGroup: SettingsGroup
) : (Set<Pair<Int, SettingsGroup>>) -> Set<Pair<Int, SettingsGroup>> {
  override fun invoke(it: Set<Pair<Int, SettingsGroup>>): Set<Pair<Int, SettingsGroup>> {
    return it + (idx to settingsGroup)
  }

}
