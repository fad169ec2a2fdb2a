/*
 * Returns a new set without the pair of idx and settingsGroup; when that pair is absent, the
 * contents stay the same.
 */
package fleet.frontend.settings.layout

import fleet.frontend.settings.SettingsGroup

internal class RemoveGroupFromSetLambda(
  private val idx: Int,
  private val settingsGroup: SettingsGroup
) : (Set<Pair<Int, SettingsGroup>>) -> Set<Pair<Int, SettingsGroup>> {
  override fun invoke(it: Set<Pair<Int, SettingsGroup>>): Set<Pair<Int, SettingsGroup>> {
    return it - (idx to settingsGroup)
  }

}
