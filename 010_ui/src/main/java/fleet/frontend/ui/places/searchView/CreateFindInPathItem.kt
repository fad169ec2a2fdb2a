package fleet.frontend.ui.places.searchView

import andel.text.TextLine
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.frontend.places.FindInPathItem

/**
 * The item of a text search match at [range] (inclusive) of the file [fileDescriptor]: [fileLine], the match's line,
 * shows it; the file is named [fileName] in the results, in the directory [relativePath] of the root [file].
 */
internal fun createFindInPathItem(
  fileDescriptor: FileDescriptor,
  fileName: String,
  fileLine: TextLine,
  range: LongRange,
  file: FileAddress,
  relativePath: String?,
): FindInPathItem =
  findInPathItem(fileDescriptor, fileName, fileLine.text(), fileLine.fromChar, fileLine.lineNumber, range.first, range.last + 1,
                 file, relativePath)

/** The item of a match from [start] to [end] (file offsets) on [line], which starts at [lineStart] and is line [lineIndex]. */
internal fun findInPathItem(
  fileDescriptor: FileDescriptor,
  fileName: String,
  line: String,
  lineStart: Long,
  lineIndex: Long,
  start: Long,
  end: Long,
  root: FileAddress,
  relativePath: String?,
): FindInPathItem {
  val matchStart = (start - lineStart).toInt().coerceIn(0, line.length)
  val matchEnd = (end - lineStart).toInt().coerceIn(matchStart, line.length)
  return FindInPathItem(
    root,
    FindInPathItem.Match(fileDescriptor, lineStart, line, 0, line.length, matchStart, matchEnd, lineIndex,
                         line.codePointCount(0, matchStart).toLong(), line.codePointCount(0, matchEnd).toLong()),
    FindInPathItem.Presentation(fileName, relativePath, requiresOffsetsPatching = false),
  )
}

/** This match, found under [root], as an item of the text search's results. */
internal fun TextMatch.toFindInPathItem(root: FileAddress): FindInPathItem {
  val segments = root.path.toNio().relativize(file.path.toNio()).map { it.toString() }
  return findInPathItem(FileDescriptor.Address(file), segments.last(), line, lineStart, lineIndex, range.start, range.end, root,
                        segments.dropLast(1).joinToString("/").ifEmpty { null })
}
