/*
 * Adapts a flow of text search items into a flow of search items, converting each one as it is
 * collected.
 */
package fleet.frontend.ui.places.searchView

import fleet.api.FileAddress
import fleet.api.TextSearchItem
import fleet.frontend.places.SearchItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SearchInRootsFlow(private val upstream: Flow<TextSearchItem>, private val rootAddress: FileAddress) : Flow<SearchItem> {
  override suspend fun collect(collector: FlowCollector<SearchItem>) {
    // Each collect call wraps the downstream collector, so items are converted one at a time
    // against rootAddress with no buffering.
    upstream.collect(SearchInRootsFlowCollector(collector, rootAddress))
  }
}
