/*
 * Turns a places-tree selection event into a saga that runs under the plugin scope and the view.
 * The saga stores the matched places of the selected items on the search view.
 */
package fleet.frontend.ui.places.searchView

import fleet.frontend.places.PlacesTreeNode
import fleet.frontend.places.SearchViewEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga

import noria.ui.components.tree.TreeItem
import noria.ui.events.HandlerScope

internal class PlacesTreeSelectionHandler(private val pluginScope: PluginScope, private val view: SearchViewEntity) :
  (HandlerScope, List<TreeItem<PlacesTreeNode>>) -> Unit {
  override fun invoke(placesTreeWithHeader: HandlerScope, selectedItems: List<TreeItem<PlacesTreeNode>>) {
    // The item list is handed over unchanged, and the filtering down to matches happens later
    // inside a database change.
    saga(pluginScope, view) { SelectedPlacesSaga(view, selectedItems)(this) }
  }
}
