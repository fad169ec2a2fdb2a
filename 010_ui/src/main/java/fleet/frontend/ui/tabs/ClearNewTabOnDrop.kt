/*
 * Update function applied on drop that discards the pending new tab, returning null.
 */
package fleet.frontend.ui.tabs

import fleet.frontend.layout.TabEntity

internal object ClearNewTabOnDrop : (TabEntity?) -> TabEntity? {
  override fun invoke(tab: TabEntity?): TabEntity? {
    return null
  }
}
