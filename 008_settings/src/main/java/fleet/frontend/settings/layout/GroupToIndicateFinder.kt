/*
 * Picks the settings group to indicate and updates the two state cells along the way. A pending
 * requested group wins and becomes the remembered one. With no pending request, the remembered
 * group is kept while isFirstSubgroup holds for it and the active group. Otherwise the active
 * group is used.
 */
package fleet.frontend.settings.layout

import fleet.frontend.settings.SettingsGroup
import kotlinx.coroutines.delay
import noria.StateCell
import noria.set
import noria.ui.core.OffshoreContext

internal class GroupToIndicateFinder(
  private val lastCalledGroup: SettingsGroup?,
  private val lastLastCalledGroup: SettingsGroup?,
  private val activeGroup: SettingsGroup,
  private val filteredGroups: List<SettingsGroup>,
  private val lastLastCalledGroupState: StateCell<SettingsGroup?>,
  private val lastCalledGroupState: StateCell<SettingsGroup?>,
) {
  suspend operator fun invoke(context: OffshoreContext): SettingsGroup? {
    if (lastCalledGroup != null) {
      lastLastCalledGroupState.set(lastCalledGroup)

      // The pending request is cleared once the active group matches it, so later calls take the
      // else branch.
      if (lastCalledGroup == activeGroup || isFirstSubgroup(lastCalledGroup, activeGroup, filteredGroups)) {
        lastCalledGroupState.set(null)
      }
      return lastCalledGroup
    } else {
      return if (isFirstSubgroup(lastLastCalledGroup, activeGroup, filteredGroups)) {
        lastLastCalledGroup
      } else {
        // Waits 100 ms, then forgets the remembered group and falls back to the active group.
        delay(100)
        lastLastCalledGroupState.update { null }
        activeGroup
      }
    }
  }
}
