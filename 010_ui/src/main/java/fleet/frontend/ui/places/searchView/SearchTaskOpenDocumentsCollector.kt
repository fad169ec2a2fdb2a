/*
 * Collector that turns each emitted match into an open-documents session update carrying the
 * match's value as a set.
 */
package fleet.frontend.ui.places.searchView

import fleet.kernel.rete.Match
import kotlinx.coroutines.flow.FlowCollector

internal class SearchTaskOpenDocumentsCollector<T>(
  private val thisUnsafeFlow: FlowCollector<SearchSessionUpdate>,
) : FlowCollector<T> {
  @Suppress("UNCHECKED_CAST")
  override suspend fun emit(value: T) {
    // The cast checks only that the value is a Set, not its element type.
    thisUnsafeFlow.emit(
      SearchSessionUpdate.OpenDocuments(
        (value as Match<*>).value as Set<Nothing>,
      )
    )
  }
}
