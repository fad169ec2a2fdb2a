/*
 * Acts as a flow completion handler that emits one final, non-searching result built from the
 * query and the items gathered so far.
 */
package fleet.frontend.ui.gotoPanel

import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.places.FindInPathItem
import kotlinx.coroutines.flow.FlowCollector

private class SearchCompletion(
    private val query: TextSearchQuery,
    private val found: List<FindInPathItem>,
) : suspend (FlowCollector<FindInPathResults>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<FindInPathResults>, cause: Throwable?) {
        // Emitted whether `cause` is null or not, and `found` is copied with `toList`, so later
        // changes to the source list do not reach this result.
        val results = FindInPathResults(
            query = query,
            isSearching = false,
            found = found.toList(),
        )
        collector.emit(results)
    }
}
