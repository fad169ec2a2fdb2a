/*
 * Puts the tab group into focus data under FleetDataKeys.tabGroupEntity, so code that reads that
 * key gets this group.
 */
package fleet.frontend.ui.tabs

import fleet.compose.foundation.FocusDataContext
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.TabGroupEntity

internal class TabGroupFocusDataBuilder(private val tabGroup: TabGroupEntity) : (FocusDataContext) -> Unit {
  override fun invoke(focusData: FocusDataContext) {
    focusData.put(FleetDataKeys.tabGroupEntity, tabGroup)
  }
}
