/*
 * Collector that wraps each emitted search item in a session update tagged with the session id and
 * the task's host id before forwarding it.
 */
package fleet.frontend.ui.places.searchView

import fleet.frontend.places.SearchItem
import fleet.frontend.places.SearchTask
import kotlinx.coroutines.flow.FlowCollector

internal class SearchTaskFsdItemCollector<T>(
  private val thisUnsafeFlow: FlowCollector<SearchSessionUpdate>,
  private val sessionId: Int,
  private val searchTask: SearchTask,
) : FlowCollector<T> {
  /**
   * The value must be a SearchItem, or the cast fails.
   */
  override suspend fun emit(value: T) {
    thisUnsafeFlow.emit(
      SearchSessionUpdate.FsdItem(
        sessionId,
        searchTask.hostId,
        value as SearchItem,
      )
    )
  }
}
