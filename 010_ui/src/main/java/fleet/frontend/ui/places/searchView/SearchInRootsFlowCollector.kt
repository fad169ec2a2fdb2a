/*
 * Collector that converts each text search item into the matching search item and passes it
 * downstream, building matches against one root address.
 */
package fleet.frontend.ui.places.searchView

import fleet.api.FileAddress
import fleet.api.TextSearchItem
import fleet.frontend.places.SearchItem
import fleet.frontend.ui.gotoPanel.findInPathItemFromTextMatch
import kotlinx.coroutines.flow.FlowCollector

internal class SearchInRootsFlowCollector<T>(
  private val thisUnsafeFlow: FlowCollector<SearchItem>,
  private val rootAddress: FileAddress,
) : FlowCollector<T> {
  /**
   * The value is cast to TextSearchItem, so emitting any other type throws ClassCastException
   * despite the generic parameter.
   */
  override suspend fun emit(value: T) {
    thisUnsafeFlow.emit(
      when (val it = value as TextSearchItem) {
        is TextSearchItem.Add -> SearchItem.Add(findInPathItemFromTextMatch(it.textMatch, rootAddress.hostId, rootAddress))
        is TextSearchItem.Delete -> SearchItem.Delete(findInPathItemFromTextMatch(it.textMatch, rootAddress.hostId, rootAddress))
        // Marker signals carry no payload and map one to one onto their search item counterparts.
        TextSearchItem.SearchStarted -> SearchItem.SearchStarted
        TextSearchItem.SearchComplete -> SearchItem.SearchComplete
        TextSearchItem.Stale -> SearchItem.Stale
      }
    )
  }
}
