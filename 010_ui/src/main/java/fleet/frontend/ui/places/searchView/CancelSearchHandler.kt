/*
 * Gives a handler-scope callback that cancels the search of the given search view under the plugin
 * scope.
 */
package fleet.frontend.ui.places.searchView

import fleet.frontend.places.SearchViewEntity
import fleet.kernel.plugins.PluginScope

import noria.ui.events.HandlerScope

internal class CancelSearchHandler(private val pluginScope: PluginScope, private val view: SearchViewEntity) :
  (HandlerScope) -> Unit {
  override fun invoke(placesTreeWithHeader: HandlerScope) {
    cancelSearch(pluginScope, view)
  }
}
