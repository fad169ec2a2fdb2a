/*
 * Resolves navigation locations to file addresses and turns UTF-8 offsets within a line into
 * clamped UTF-16 text offsets. correctOffset takes a line range like the one withLineRange
 * produces.
 */
package fleet.frontend.navigation

import andel.text.Text

import fleet.api.FileAddress
import fleet.common.document.DocumentEntity
import fleet.common.document.locationFileAddress
import fleet.common.document.version
import fleet.kernel.byUidOrNull
import fleet.util.offset8to16

import kotlin.ranges.coerceIn

/**
 * A Document location yields null when the uid lookup returns null.
 */
val NavigationLocation.fileAddress: FileAddress?
  get() = when (this) {
    is NavigationLocation.Document -> (byUidOrNull(documentId) as DocumentEntity?)?.locationFileAddress
    is NavigationLocation.File -> fileAddress
  }

fun DocumentEntity.navigationLocation(): NavigationLocation.Document =
  NavigationLocation.Document(uid, version)


internal inline fun <T> withLineRange(text: Text, line: Long, block: (Long?, Long?) -> T): T {
  val lines = text.lines()
  val linesCount = text.linesCount()
  // A line at or past linesCount passes nulls to block instead of offsets.
  if (line >= linesCount) return block(null, null)
  
  val lineStartOffset = lines.lineStartOffset(line)
  // The last line has no following line, so its end is the text's char count.
  val nextLineStartOffset = if (line + 1 < linesCount) lines.lineStartOffset(line + 1) else text.charsCount()
  return block(lineStartOffset, nextLineStartOffset)
}

// Converts a UTF-8 offset within the original line to a UTF-16 offset within the new line range, clamped to the text.
internal fun correctOffset(
  offset: Long,
  line: String,
  lineStartOffset: Long,
  nextLineStartOffset: Long,
  originalLineStartOffset: Long,
  charsCount: Long,
): Long =
  (offset8to16(line, (offset - originalLineStartOffset).toInt()).let { lineOffset ->
    val lineLength = nextLineStartOffset - lineStartOffset
    // An offset beyond the line snaps to the next line's start. For example, with start 10 and
    // next start 15, lineOffset 7 gives 15 and lineOffset 3 gives 13.
    if (lineOffset > lineLength) nextLineStartOffset else lineStartOffset + lineOffset
  })
    .coerceIn(0L, charsCount)
