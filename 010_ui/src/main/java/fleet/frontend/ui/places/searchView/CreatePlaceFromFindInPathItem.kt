package fleet.frontend.ui.places.searchView

import andel.text.TextRange
import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.SourceRange
import fleet.common.places.PlaceEntity
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.places.FindInPathItem
import fleet.frontend.places.SearchViewInternPool
import fleet.kernel.shared

/**
 * The place of the text search's match [item] (found for [query]): its range in its file, shown with its line and under
 * its file's name; the folder the file is shown in is kept once in [internPool].
 */
internal fun createPlaceFromFindInPathItem(
  change: ChangeScope,
  internPool: SearchViewInternPool,
  @Suppress("UNUSED_PARAMETER") query: TextSearchQuery,
  item: FindInPathItem,
): PlaceEntity {
  val match = item.match
  val range = TextRange(match.lineStartOffset + match.matchStartInLine, match.lineStartOffset + match.matchEndInLine)
  return change.shared {
    new(PlaceEntity::class) {
      location = SourceRange(match.fileDescriptor, range)
      title = item.presentation.fileNameRepresentation
      linePreview = match.linePreview
      originalRange = range
      originalPreviewRange = TextRange(match.textStartInLine.toLong(), match.textEndInLine.toLong())
      originalLine = match.lineIndex
      lineStartOffset = match.lineStartOffset
      ucpStart = match.startColumnUcp
      ucpEnd = match.endColumnUcp
      requiresOffsetsPatching = item.presentation.requiresOffsetsPatching
      fileAddressPresentation = item.presentation.fileDirRepresentation?.let { internPool.internPath(it) }
    }
  }
}

/** [createPlaceFromFindInPathItem] in this change. */
@JvmName("createPlaceFromFindInPathItemInChange")
internal fun ChangeScope.createPlaceFromFindInPathItem(internPool: SearchViewInternPool, textSearchQuery: TextSearchQuery, item: FindInPathItem): PlaceEntity =
  createPlaceFromFindInPathItem(this, internPool, textSearchQuery, item)
