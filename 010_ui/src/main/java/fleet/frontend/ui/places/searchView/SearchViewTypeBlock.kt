/*
 * Opens a search view for a TextSearchLocation. Inside a kernel change it creates a search-view
 * entity and its settings from the location's query, replacement and mode, then wraps the entity
 * in a View. The View's header, reported location and renderer all read that same entity, while
 * the closing rules come from the opening location.
 */
package fleet.frontend.ui.places.searchView

import fleet.frontend.icons.IconKeys
import fleet.frontend.navigation.View
import fleet.frontend.navigation.ViewTypeBuilder
import fleet.frontend.places.TextSearchLocation
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.CoroutineScope

internal class SearchViewTypeBlock(private val viewType: ViewTypeBuilder<TextSearchLocation>, private val pluginScope: PluginScope) {
  suspend operator fun invoke(cs: CoroutineScope, location: TextSearchLocation): View<TextSearchLocation> {
    // newSearchView runs inside change and returns the entity together with the settings that the
    // Renderer later needs.
    val (searchViewEntity, settings) = change { val replacement1 = location.replacement
      newSearchView(query = location.query, replacement = replacement1, searchMode = location.searchMode) }
    return viewType.View(model = searchViewEntity,
                         content = {
                           closingPolicy {
                             // hasCloseButton controls closing by both button and shortcut. The
                             // menu action can close the view either way, and automatic closing is
                             // always refused.
                             allowClosingByButton = location.hasCloseButton
                             allowClosingByShortcut = location.hasCloseButton
                             allowClosingByMenuAction = true
                             canBeAutomaticallyClosed { false }
                           }
                           header {
                             // A blank query such as "  " gives the title "Search", and the
                             // tooltip repeats whatever title results.
                             displayName = searchViewEntity.query.text.ifBlank { "Search" }
                             tooltipText = displayName
                             icon = IconKeys.search
                           }
                           currentLocation { 
                             // The reported location is rebuilt from the entity's current query,
                             // replacement and mode rather than taken from the opening location,
                             // and keeps only hasCloseButton from it.
                             TextSearchLocation(
                               query = searchViewEntity.query, 
                               replacement = searchViewEntity.replacement, 
                               searchMode = searchViewEntity.mode, 
                               hasCloseButton = location.hasCloseButton
                             )
                           }
                           val pluginScope1 = pluginScope
                           Renderer { 
                             searchView(pluginScope1, searchViewEntity, settings)
                           }
                         })
  }
}
