/*
 * Selector that always yields this tab, whatever the current value.
 */
package fleet.frontend.ui.tabs

import fleet.frontend.layout.TabEntity

internal class TabGroupDndTabSelector(private val tab: TabEntity) : (TabEntity?) -> TabEntity? {
  override fun invoke(current: TabEntity?): TabEntity? {
    return tab
  }
}
