/*
 * Update function that discards the tab waiting to be inserted, returning null.
 */
package fleet.frontend.ui.tabs

import fleet.frontend.layout.TabEntity

internal object ClearNewTabToInsert : (TabEntity?) -> TabEntity? {
  override fun invoke(tab: TabEntity?): TabEntity? {
    return null
  }
}
