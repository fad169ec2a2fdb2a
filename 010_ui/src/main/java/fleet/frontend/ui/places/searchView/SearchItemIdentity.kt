package fleet.frontend.ui.places.searchView

import fleet.api.FileDescriptor
import fleet.api.SourceRange
import fleet.common.places.PlaceEntity
import fleet.common.places.getFileDescriptor
import fleet.frontend.places.FindInPathItem

/**
 * What makes a found item the same one from one search update to the next, whether it is still a [FindInPathItem]
 * or already a [PlaceEntity]: its file and the offsets of its match in the file.
 */
data class SearchItemIdentity(val file: FileDescriptor, val start: Long, val end: Long)

internal val FindInPathItem.searchItemIdentity: SearchItemIdentity
  get() = SearchItemIdentity(match.fileDescriptor, match.lineStartOffset + match.matchStartInLine, match.lineStartOffset + match.matchEndInLine)

internal fun searchItemIdentity(item: FindInPathItem): SearchItemIdentity = item.searchItemIdentity

/** The identity of the item [place] was made from; null for a place that is no range of a file. */
internal fun searchItemIdentity(place: PlaceEntity): SearchItemIdentity? {
  val file = place.getFileDescriptor() ?: return null
  val range = place.originalRange ?: (place.location as? SourceRange)?.range ?: return null
  return SearchItemIdentity(file, range.start, range.end)
}
