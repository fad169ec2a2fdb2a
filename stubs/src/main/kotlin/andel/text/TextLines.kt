// Stand-in for the host's line index over a text (andel.text.TextLines, TextLine) and line helpers.
package andel.text

/** The lines of a text; [includeSeparator] says whether a line's end takes its '\n'. */
class TextLines(val text: Text, val includeSeparator: Boolean = false) : Iterable<TextLine> {
  fun linesCount(): Long = text.linesCount()
  val size: Int get() = text.linesCount().toInt()
  /** True for an empty text (one empty line). */
  fun isEmpty(): Boolean = text.isEmpty()
  fun line(index: Long): TextLine = TextLine(this, index.coerceIn(0, text.linesCount() - 1))
  fun line(index: Int): TextLine = line(index.toLong())
  operator fun get(lineNumber: Long): TextLine = line(lineNumber)
  fun atCharOffset(offset: Long): TextLine = TextLine(this, text.lineIndexAt(offset.toInt()).toLong())
  fun atCharOffset(offset: Int): TextLine = atCharOffset(offset.toLong())
  fun offsetToLineNumber(offset: Long): Long = text.lineIndexAt(offset.toInt()).toLong()
  fun offsetToLineNumber(offset: Int): Long = offsetToLineNumber(offset.toLong())
  fun offsetToColumnPosition(offset: Long): ColumnPosition {
    val l = offsetToLineNumber(offset)
    return ColumnPosition(l, offset - text.lineStart(l.toInt()))
  }
  fun lineStartOffset(line: Long): Long = text.lineStart(line.toInt()).toLong()
  fun lineStartOffset(line: Int): Long = lineStartOffset(line.toLong())
  fun lineEndOffset(line: Long): Long = text.lineEnd(line.toInt(), includeSeparator).toLong()
  override fun iterator(): Iterator<TextLine> = (0 until text.linesCount()).map { line(it) }.iterator()
}

data class ColumnPosition(val line: Long, val column: Long)

/** One line of a text. */
class TextLine(val lines: TextLines, val lineNumber: Long) : TextFragment("", 0) {
  private val wholeText: Text get() = lines.text
  override val text: CharSequence get() = asCharSequence()
  val fromChar: Long get() = wholeText.lineStart(lineNumber.toInt()).toLong()
  val toCharExcludingSeparator: Long get() = wholeText.lineEnd(lineNumber.toInt(), false).toLong()
  val toCharIncludingSeparator: Long get() = wholeText.lineEnd(lineNumber.toInt(), true).toLong()
  val toChar: Long get() = if (lines.includeSeparator) toCharIncludingSeparator else toCharExcludingSeparator
  override val from: Long get() = fromChar
  override val to: Long get() = toChar
  val length: Int get() = (toChar - fromChar).toInt()
  val lengthL: Long get() = toChar - fromChar
  val lineIdx: Int get() = lineNumber.toInt()
  override fun asCharSequence(): TextFragmentCharSequence = wholeText.charSequence(fromChar, toChar)
  fun text(): String = wholeText.substring(fromChar, toChar)
  /** The text between the absolute offsets [from] and [to] (both within the whole text). */
  fun text(start: Long, end: Long): String = wholeText.substring(start, end)
  val isFirstLine: Boolean get() = lineNumber == 0L
  val isLastLine: Boolean get() = lineNumber == wholeText.linesCount() - 1
  fun prev(): TextLine? = if (lineNumber > 0) TextLine(lines, lineNumber - 1) else null
  fun next(): TextLine? = if (lineNumber + 1 < wholeText.linesCount()) TextLine(lines, lineNumber + 1) else null
  override fun equals(other: Any?): Boolean = other is TextLine && other.lines.text == lines.text && other.lineNumber == lineNumber && other.lines.includeSeparator == lines.includeSeparator
  override fun hashCode(): Int = lineNumber.hashCode()
  override fun toString(): String = "TextLine($lineNumber: $fromChar..$toChar)"
}

fun Text.lineEndOffset(line: Long, includeSeparator: Boolean = false): Long = lineEnd(line.toInt(), includeSeparator).toLong()
fun Text.lineEndOffset(line: Int, includeSeparator: Boolean = false): Long = lineEndOffset(line.toLong(), includeSeparator)
