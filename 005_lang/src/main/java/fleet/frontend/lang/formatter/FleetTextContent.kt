/*
 * Adapts an andel Text to the formatter's TextContent interface by passing each query to the Text
 * or its line views. The two line lookups repackage the andel line as a TextContentLine holding
 * its characters, line number and start and end offsets.
 */
package fleet.frontend.lang.formatter

import andel.text.Text
import andel.text.TextFragmentCharSequence

import boringFormatter.TextContent
import boringFormatter.TextContentLine

class FleetTextContent(
  val text: Text,
) : TextContent {
  override val size: Long
    get() = text.charsCount()

  override fun linesCount(): Long =
    text.linesCount()

  override fun lineStartOffset(lineNumber: Long): Long =
    text.lines().lineStartOffset(lineNumber)

  /**
   * Unlike lineStartOffset, this lookup builds the line view with separators included, so offsets
   * on a line break are counted as part of a line.
   */
  override fun lineNumber(offset: Long): Long =
    text.lines(includeLineSeparators = true).offsetToLineNumber(offset)

  override fun lineAtCharOffset(offset: Long, includeSeparator: Boolean): TextContentLine =
    text.lineAtCharOffset(offset, includeSeparator).let {
      TextContentLine(
        charSequence = it.asCharSequence(),
        line = it.lineNumber,
        start = it.range.start,
        end = it.range.end,
      )
    }

  override fun charSequence(start: Long, end: Long): TextFragmentCharSequence =
    text.charSequence(start, end)

  override fun line(index: Long, includeSeparator: Boolean): TextContentLine =
    text.line(index, includeSeparator).let {
      TextContentLine(
        charSequence = it.asCharSequence(),
        line = it.lineNumber,
        start = it.range.start,
        end = it.range.end,
      )
    }

  /**
   * Builds a String of the whole text, which costs time and memory proportional to the document
   * size.
   */
  override fun toString(): String =
    text.charSequence().toString()
}
