/*
 * Applies RemoveGroupFromSetLambda through the state cell's update, dropping the pair of idx and
 * settingsGroup from the current group set.
 */
package fleet.frontend.settings.layout

import fleet.frontend.settings.SettingsGroup
import noria.StateCell

internal class RemoveGroupFromStateAction(
  private val currentGroupState: StateCell<Set<Pair<Int, SettingsGroup>>>,
  private val idx: Int,
  private val settingsGroup: SettingsGroup
) : Function0<Unit> {
  override fun invoke() {
    currentGroupState.update(RemoveGroupFromSetLambda(idx, settingsGroup))
  }
}
