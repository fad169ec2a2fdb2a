/*
 * Applies AddGroupToSetLambda through the state cell's update, so the pair of idx and
 * settingsGroup joins the current group set.
 */
package fleet.frontend.settings.layout

import fleet.frontend.settings.SettingsGroup
import noria.StateCell

internal class AddGroupToStateAction(
  private val currentGroupState: StateCell<Set<Pair<Int, SettingsGroup>>>,
  private val idx: Int,
  private val settingsGroup: SettingsGroup
) : Function0<Unit> {
  override fun invoke() {
    currentGroupState.update(AddGroupToSetLambda(idx, settingsGroup))
  }
}
