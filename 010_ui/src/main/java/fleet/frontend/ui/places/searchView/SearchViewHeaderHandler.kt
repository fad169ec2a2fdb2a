/*
 * Renders the header of the search view by calling SearchViewHeader inside a runtime scope opened
 * and closed on the given context. The plugin scope, view, searcher and the two boolean toggle
 * cells are fixed at construction and forwarded on every call.
 */
package fleet.frontend.ui.places.searchView

import androidx.compose.ui.focus.FocusRequester

import fleet.compose.theme.ActionContextCollector
import fleet.frontend.places.PlacesTreeNode
import fleet.frontend.places.SearchViewEntity
import fleet.kernel.plugins.PluginScope

import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime
import noria.ui.components.tree.TreeModel

internal class SearchViewHeaderHandler(
  private val pluginScope: PluginScope,
  private val view: SearchViewEntity,
  private val searcher: Searcher,
  private val queryMaskToggle: StateCell<Boolean>,
  private val queryPathToggle: StateCell<Boolean>
) :
  (NoriaContext, TreeModel<PlacesTreeNode>?, FocusRequester, ActionContextCollector) -> Unit {
  override fun invoke(
    placesTreeWithHeader: NoriaContext,
    model: TreeModel<PlacesTreeNode>?,
    requester: FocusRequester,
    collector: ActionContextCollector
  ) {
    // The exit call must follow the header call on the same context to close the scope opened
    // here.
    Runtime.enterScope(placesTreeWithHeader, 1925)
    SearchViewHeader(placesTreeWithHeader,
                     pluginScope,
                     view,
                     searcher,
                     queryMaskToggle,
                     queryPathToggle)
    Runtime.exitScope(placesTreeWithHeader)
  }
}
