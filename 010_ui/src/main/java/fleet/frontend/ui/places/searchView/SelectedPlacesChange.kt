/*
 * A database change that replaces the view's selected places with the matches among the selected
 * tree items. It returns the view, or null when the view no longer exists.
 */
package fleet.frontend.ui.places.searchView

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists

import fleet.frontend.places.PlacesTreeNode
import fleet.frontend.places.SearchViewEntity
import fleet.frontend.ui.places.Match

import noria.ui.components.tree.TreeItem

internal class SelectedPlacesChange(
  private val view: SearchViewEntity,
  private val selectedItems: List<TreeItem<PlacesTreeNode>>
) : (ChangeScope) -> SearchViewEntity? {
  override fun invoke(changeScope: ChangeScope): SearchViewEntity? {
    // Existence is checked first, so a view removed before the change runs is not written to.
    return if (view.exists()) {
      // Non-Match nodes and null matches are dropped, duplicates collapse, and an empty selection
      // clears the set: two Match items plus one other node give at most two places.
      view.selectedPlaces = selectedItems.mapNotNull { (it.item as? Match)?.match }.toSet()
      view
    } else {
      null
    }
  }
}
