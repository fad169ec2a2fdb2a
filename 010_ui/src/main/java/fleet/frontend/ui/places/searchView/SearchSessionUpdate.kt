package fleet.frontend.ui.places.searchView

import fleet.api.HostId
import fleet.common.document.DocumentEntity
import fleet.frontend.places.SearchItem

/** What reaches a search view while its search runs: an item of a host's search session, or the documents open now. */
internal sealed class SearchSessionUpdate {
  /** [item] of the search session [sessionId], run on [hostId]. */
  data class FsdItem(val sessionId: Int, val hostId: HostId, val item: SearchItem) : SearchSessionUpdate()

  /** The documents open now, whose matches are searched in their text rather than in their files. */
  data class OpenDocuments(val documents: Set<DocumentEntity>) : SearchSessionUpdate()
}
