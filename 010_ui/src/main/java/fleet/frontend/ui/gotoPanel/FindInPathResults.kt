/*
 * Holds a text search query, a flag for whether searching is in progress, and the items found.
 */
package fleet.frontend.ui.gotoPanel

import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.places.FindInPathItem

class FindInPathResults(
  val query: TextSearchQuery,
  val isSearching: Boolean,
  val found: List<FindInPathItem>,
)
