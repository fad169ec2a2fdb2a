// Stand-in for the host's formatter text model (boringFormatter.TextContent): the text a formatter reads, by offsets
// and lines.
package boringFormatter

interface TextContent {
  val size: Long
  fun linesCount(): Long
  fun lineStartOffset(lineNumber: Long): Long
  fun lineNumber(offset: Long): Long
  fun lineAtCharOffset(offset: Long, includeSeparator: Boolean): TextContentLine
  fun charSequence(start: Long, end: Long): CharSequence
  fun line(index: Long, includeSeparator: Boolean): TextContentLine
}

/** One line: its text, number, and start and end offsets. */
data class TextContentLine(val charSequence: CharSequence, val line: Long, val start: Long, val end: Long)
