// Stand-in for the host's immutable editor text (andel.text.Text) with its views and fragments.
package andel.text

/** An immutable text. Offsets are char offsets, lines split on '\n'. */
class Text private constructor(private val s: String) {
  companion object {
    fun makeText(s: String): Text = Text(s)
  }

  /** Starts of every line; computed lazily and kept. */
  internal val lineStarts: IntArray by lazy {
    val starts = ArrayList<Int>()
    starts.add(0)
    for (i in s.indices) if (s[i] == '\n') starts.add(i + 1)
    starts.toIntArray()
  }

  val length: Int get() = s.length
  fun charsCount(): Long = s.length.toLong()
  fun linesCount(): Long = lineStarts.size.toLong()
  fun isEmpty(): Boolean = s.isEmpty()
  fun isNotEmpty(): Boolean = s.isNotEmpty()

  fun view(): TextView = TextView(this)
  fun charSequence(): TextFragmentCharSequence = TextFragmentCharSequence(s, 0)
  fun charSequence(from: Long, to: Long): TextFragmentCharSequence = TextFragmentCharSequence(s.substring(from.toInt(), to.toInt()), from.toInt())
  fun charSequence(from: Int, to: Int): TextFragmentCharSequence = charSequence(from.toLong(), to.toLong())
  fun substring(startIndex: Long, endIndex: Long): String = s.substring(startIndex.toInt(), endIndex.toInt())
  fun substring(startIndex: Int, endIndex: Int): String = s.substring(startIndex, endIndex)
  fun substring(range: TextRange): String = substring(range.start, range.end)

  fun lines(includeLineSeparators: Boolean = false): TextLines = TextLines(this, includeLineSeparators)
  fun line(index: Long, includeSeparator: Boolean = false): TextLine = lines(includeSeparator).line(index)
  fun line(index: Int, includeSeparator: Boolean = false): TextLine = line(index.toLong(), includeSeparator)
  fun lineAtCharOffset(offset: Long, includeSeparator: Boolean = false): TextLine = lines(includeSeparator).atCharOffset(offset)
  fun lineAtCharOffset(offset: Int, includeSeparator: Boolean = false): TextLine = lineAtCharOffset(offset.toLong(), includeSeparator)
  /** The number of the line that holds [offset]. */
  fun lineAt(offset: Int): Long = lineIndexAt(offset).toLong()

  val charCount: Long get() = charsCount()

  /** This text after [operation]. */
  fun edit(operation: andel.operation.Operation): Text = operation.apply(this)

  /**
   * The operation that replaces [from, to) by [newText]; a [minimal] one leaves out the chars the old and the new
   * text share at their start and end (so replacing a text by itself is the identity).
   */
  fun replaceOperation(from: Long, to: Long, newText: String, minimal: Boolean = false): andel.operation.Operation {
    val old = substring(from, to)
    if (!minimal) return andel.operation.Operation.replaceAt(from, old, newText, charsCount())
    val prefix = old.commonPrefixWith(newText).length
    val suffix = old.substring(prefix).commonSuffixWith(newText.substring(prefix)).length
    return andel.operation.Operation.replaceAt(from + prefix, old.substring(prefix, old.length - suffix),
                                               newText.substring(prefix, newText.length - suffix), charsCount())
  }
  fun insertOperation(offset: Long, s: String): andel.operation.Operation =
    andel.operation.Operation.insertAt(offset, s, charsCount())
  fun deleteOperation(from: Long, to: Long): andel.operation.Operation =
    andel.operation.Operation.deleteAt(from, substring(from, to), charsCount())

  internal fun lineIndexAt(offset: Int): Int {
    val idx = lineStarts.binarySearch(offset.coerceIn(0, s.length))
    return if (idx >= 0) idx else -idx - 2
  }

  internal fun lineStart(line: Int): Int = lineStarts[line]
  internal fun lineEnd(line: Int, includeSeparator: Boolean): Int =
    if (line + 1 < lineStarts.size) (if (includeSeparator) lineStarts[line + 1] else lineStarts[line + 1] - 1) else s.length

  internal val string: String get() = s

  override fun toString(): String = s
  override fun equals(other: Any?): Boolean = other is Text && other.s == s
  override fun hashCode(): Int = s.hashCode()
}

/** Line numbers are plain Longs; `.line` and [getLine] make one from an Int or a Long. */
@get:JvmName("intToLine")
val Int.line: Long get() = toLong()
@get:JvmName("longToLine")
val Long.line: Long get() = this
/** A line number as [getLine] gives it: the TextView reads of such a line answer Long offsets. */
@JvmInline
value class TextLineNumber(val value: Long)

fun getLine(line: Int): TextLineNumber = TextLineNumber(line.toLong())
fun getLine(line: Long): TextLineNumber = TextLineNumber(line)

/** A cheap read view of a text with Int offsets. */
class TextView(val text: Text) {
  val charCount: Int get() = text.length
  fun charSequence(): TextFragmentCharSequence = text.charSequence()
  fun string(from: Int, to: Int): String = text.substring(from, to)
  fun lineAt(offset: Int): Long = text.lineIndexAt(offset).toLong()
  fun lineStartOffset(line: Long): Int = text.lineStart(line.toInt())
  fun lineStartOffset(line: Int): Int = text.lineStart(line)
  fun lineEndOffset(line: Long, includeSeparator: Boolean = false): Int = text.lineEnd(line.toInt(), includeSeparator)
  fun lineEndOffset(line: Int, includeSeparator: Boolean = false): Int = text.lineEnd(line, includeSeparator)
  fun lineStartOffset(line: TextLineNumber): Long = text.lineStart(line.value.toInt()).toLong()
  fun lineEndOffset(line: TextLineNumber, includeSeparator: Boolean = false): Long = text.lineEnd(line.value.toInt(), includeSeparator).toLong()
  fun linesCount(): Int = text.linesCount().toInt()
  operator fun get(offset: Int): Char = text.string[offset]
}

enum class Direction { FORWARD, BACKWARD }

/** One code point found while walking a char sequence. */
data class Codepoint(val codepoint: Int, val offset: Int) {
  val charCount: Int get() = Character.charCount(codepoint)
}

/** A char sequence over a text fragment; [getAbsolute] reads by absolute text offset. */
class TextFragmentCharSequence(private val s: String, val offset: Int) : CharSequence {
  override val length: Int get() = s.length
  override fun get(index: Int): Char = s[index]
  operator fun get(index: Long): Char = s[index.toInt()]
  override fun subSequence(startIndex: Int, endIndex: Int): CharSequence = s.subSequence(startIndex, endIndex)
  override fun toString(): String = s
  fun getAbsolute(offset: Long): Char = s[(offset - this.offset).toInt()]
  fun getAbsolute(offset: Int): Char = s[offset - this.offset]
  /** The absolute offset of the first char in the text. */
  val fromChar: Long get() = offset.toLong()
  /** The absolute offset just past the last char. */
  val toChar: Long get() = offset.toLong() + s.length
  /** The chars between the absolute offsets [from] and [to]. */
  fun text(from: Long, to: Long): String = s.substring((from - offset).toInt(), (to - offset).toInt())
}

/** Walks code points from [offset]: forward from it, or backward from before it. */
fun CharSequence.codepoints(offset: Int, direction: Direction = Direction.FORWARD): Sequence<Codepoint> = sequence {
  var i = offset
  if (direction == Direction.FORWARD) {
    while (i < length) {
      val cp = Character.codePointAt(this@codepoints, i)
      yield(Codepoint(cp, i))
      i += Character.charCount(cp)
    }
  } else {
    while (i > 0) {
      val cp = Character.codePointBefore(this@codepoints, i)
      i -= Character.charCount(cp)
      yield(Codepoint(cp, i))
    }
  }
}

/** A piece of text with its position [from, to) in the whole. */
open class TextFragment(open val text: CharSequence, open val from: Long) {
  open val to: Long get() = from + text.length
  val range: TextRange get() = TextRange(from, to)
  open fun asCharSequence(): TextFragmentCharSequence = text as? TextFragmentCharSequence ?: TextFragmentCharSequence(text.toString(), from.toInt())
  fun isEmpty(): Boolean = to == from
  fun isNotEmpty(): Boolean = to != from
  /** The part [from, to) of this fragment, in absolute offsets. */
  fun fragment(from: Long, to: Long): TextFragment =
    TextFragment(asCharSequence().subSequence((from - this.from).toInt(), (to - this.from).toInt()), from)
  /** The part from [offset] to this fragment's end. */
  fun fragment(offset: Long): TextFragment = fragment(offset, to)
  /** Chars [start, end) counted from this fragment's start. */
  fun subSequence(start: Long, end: Long): CharSequence = asCharSequence().subSequence(start.toInt(), end.toInt())
  override fun toString(): String = asCharSequence().toString()
}

enum class LineEnding(val separator: String) {
  LF("\n"), CRLF("\r\n"), CR("\r");

  companion object {
    /** The line ending of this machine's OS. */
    val OS: LineEnding = entries.firstOrNull { it.separator == System.lineSeparator() } ?: LF
  }
}

/** The chars of [range] of this text. */
fun Text.charSequence(range: TextRange): CharSequence = charSequence(range.start, range.end)

/** The line of this view's text that holds [offset]. */
fun TextView.lineAtCharOffset(offset: Long): TextLine = text.lineAtCharOffset(offset)

/** The lines of this view's text. */
fun TextView.lines(includeLineSeparators: Boolean = false): TextLines = text.lines(includeLineSeparators)
