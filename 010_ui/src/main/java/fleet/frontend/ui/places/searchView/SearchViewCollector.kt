package fleet.frontend.ui.places.searchView

import fleet.frontend.places.SearchViewEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rete.collectLatest
import fleet.kernel.rete.query
import kotlinx.coroutines.CoroutineScope

/**
 * Collects a query over a [fleet.frontend.places.SearchViewEntity] and handles its updates with [SearchTabQueryHandler].
 */
internal class SearchViewCollector(private val pluginScope: PluginScope) : suspend (CoroutineScope, SearchViewEntity) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, view: SearchViewEntity) {
    // The handler is bound to this same view, so each update it receives applies to the view the
    // query was built over.
    // A search goes on while its results follow the open documents: the next query cancels it.
    val query = query(SearchViewQueryBody(view))
    query.collectLatest { SearchTabQueryHandler(view, pluginScope)(this, it) }
  }
}
