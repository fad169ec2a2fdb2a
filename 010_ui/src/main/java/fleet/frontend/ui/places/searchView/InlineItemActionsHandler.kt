/*
 * Renders the inline actions for one places-tree item by calling InlineItemActions with the plugin
 * scope, the view, the place and the item options. The call sits inside a runtime scope opened and
 * closed on the same context.
 */
package fleet.frontend.ui.places.searchView

import fleet.common.places.PlaceEntity
import fleet.frontend.places.SearchViewEntity
import fleet.kernel.plugins.PluginScope

import noria.NoriaContext
import noria.impl.Runtime
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

internal class InlineItemActionsHandler(private val pluginScope: PluginScope, private val view: SearchViewEntity) :
  (NoriaContext, PlaceEntity, TreePath, TreeItemOpts) -> Unit {
  override fun invoke(placesTreeWithHeader: NoriaContext, place: PlaceEntity, path: TreePath, opts: TreeItemOpts) {
    // Enter and exit stay paired around the render call, so the scope opened here is closed before
    // returning.
    Runtime.enterScope(placesTreeWithHeader, 1923)
    InlineItemActions(placesTreeWithHeader, pluginScope, view, place, opts)
    Runtime.exitScope(placesTreeWithHeader)
  }
}
