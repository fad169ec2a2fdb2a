/*
 * Events a search result stream emits: start, completion and staleness markers, plus single result
 * additions and deletions.
 */
package fleet.frontend.places

sealed interface SearchItem {
  data object SearchStarted : SearchItem
  data object SearchComplete : SearchItem
  data object Stale : SearchItem
  data class Add(val addition: FindInPathItem) : SearchItem
  data class Delete(val deletion: FindInPathItem) : SearchItem
}
