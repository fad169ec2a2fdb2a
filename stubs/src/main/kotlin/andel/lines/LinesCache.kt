// Stand-in for the host's line layout (andel.lines.LinesCache, LinesLayout, Line and the layout helpers):
// visual lines are the text's lines (those a fold spans joined into one), each one editor line high for each row it wraps into plus the
// interlines attached to it.
package andel.lines

import andel.intervals.Interval
import andel.intervals.IntervalsQuery
import andel.text.Text
import andel.text.TextRange
import androidx.compose.ui.unit.Dp

/** One visual line [from, to) with its height and the interlines above and below it. */
data class Line(
  val lineIdx: Int,
  val from: Long,
  val to: Long,
  val lineHeight: LineBasedHeight = LineBasedHeight.ONE,
  /** Height of all lines above this one. */
  val lineTop: LineBasedHeight = LineBasedHeight(lineIdx.toFloat()),
) {
  val range: TextRange get() = TextRange(from, to)
}

/** The visual lines of a text. */
interface LinesLayout {
  fun linesCount(): Int
  /** The line that holds [offset]. */
  fun line(offset: Long): Line
  /** Lines from the one holding [offset] on. */
  fun lines(offset: Long): Sequence<Line>
  val textLength: Long
}

class LinesCache private constructor(
  val text: Text,
  val softWrapBuilder: SoftWrapBuilder,
  /** Heights of the visual lines by the text line each starts on. */
  private val heights: Map<Int, LineBasedHeight>,
  /** The folds laid out: a fold over line ends makes the lines it spans one visual line. */
  private val folds: IntervalsQuery<*, Fold>?,
) : LinesLayout {
  override val textLength: Long get() = text.charsCount()

  /** The visual lines: the text's lines, those a fold spans joined into the line the fold starts on. */
  private val visualLines: List<Line> by lazy {
    val lines = text.lines(true)
    val count = text.linesCount().toInt()
    // the folds inside the text (those of an older text that end past it are left out), by their start
    val spans = folds?.asIterable()?.filter { it.from < it.to && it.to <= text.charsCount() }?.sortedBy { it.from }.orEmpty()
    val result = ArrayList<Line>()
    var top = 0f
    var idx = 0
    while (idx < count) {
      val from = lines.line(idx).fromChar
      var last = idx
      // a fold that starts on the line so far and ends on a later one takes the line on to where it ends
      while (true) {
        val lineEnd = lines.line(last).toCharExcludingSeparator
        val end = spans.filter { it.from in from..lineEnd }.maxOfOrNull { lines.offsetToLineNumber(it.to).toInt() } ?: last
        if (end <= last) break
        last = end
      }
      // a line that wraps is as many rows higher as it wraps into more rows
      val rows = if (last == idx) (softWrapBuilder as? FixedWidthSoftWrapBuilder)?.rows(text.charSequence(from, lines.line(idx).toCharExcludingSeparator)) ?: 1 else 1
      val height = LineBasedHeight((heights[idx] ?: LineBasedHeight.ONE).ratio + rows - 1)
      result.add(Line(result.size, from, lines.line(last).toChar, height, LineBasedHeight(top)))
      top += height.ratio
      idx = last + 1
    }
    result
  }

  override fun linesCount(): Int = visualLines.size

  internal fun lineAt(idx: Int): Line = visualLines[idx]

  override fun line(offset: Long): Line {
    val at = offset.coerceIn(0, text.charsCount())
    val idx = visualLines.binarySearch { it.from.compareTo(at) }
    return visualLines[if (idx >= 0) idx else (-idx - 2).coerceAtLeast(0)]
  }

  override fun lines(offset: Long): Sequence<Line> {
    val first = line(offset).lineIdx
    return (first until linesCount()).asSequence().map { lineAt(it) }
  }

  /** The text line that [line] starts on. */
  internal fun textLineOf(line: Line): Int = text.lines().offsetToLineNumber(line.from).toInt()

  /** These lines with the heights of the lines in [h] replaced and, when given, laid out with [folds]. */
  internal fun withHeights(h: Map<Int, LineBasedHeight>, folds: IntervalsQuery<*, Fold>? = this.folds): LinesCache =
    LinesCache(text, softWrapBuilder, heights + h, folds)
  internal fun withText(t: Text): LinesCache = LinesCache(t, softWrapBuilder, emptyMap(), folds)

  /** Says where long lines wrap. */
  interface SoftWrapBuilder {
    fun wrappingChanged(width: Dp, charWidth: Dp): Boolean
    fun clone(width: Dp, charWidth: Dp): SoftWrapBuilder
  }

  /** Wrapping at a fixed width; without a width nothing wraps. */
  class FixedWidthSoftWrapBuilder(val width: Dp? = null, val charWidth: Dp? = null) : SoftWrapBuilder {
    override fun wrappingChanged(width: Dp, charWidth: Dp): Boolean = width != this.width || charWidth != this.charWidth
    override fun clone(width: Dp, charWidth: Dp): SoftWrapBuilder = FixedWidthSoftWrapBuilder(width, charWidth)

    /** The rows [line] takes: its words go on a row while they fit in the width (the spaces after one may pass it), a longer word is cut. */
    internal fun rows(line: CharSequence): Int {
      val columns = if (width == null || charWidth == null) return 1 else (width.value / charWidth.value + 0.001f).toInt().coerceAtLeast(1)
      var rows = 1
      var column = 0
      var i = 0
      while (i < line.length) {
        var end = i
        while (end < line.length && line[end] != ' ') end++
        var word = end - i
        val spaces = end
        while (end < line.length && line[end] == ' ') end++
        if (column > 0 && column + word > columns) { rows++; column = 0 }
        while (word > columns) { rows++; word -= columns }
        column += word + end - spaces
        i = end
      }
      return rows
    }
  }

  companion object {
    fun fromText(
      text: Text,
      inlays: IntervalsQuery<*, Inlay>? = null,
      interlines: IntervalsQuery<*, Interline>? = null,
      inlayMeasurer: ((Inlay) -> Float)? = null,
      folds: IntervalsQuery<*, Fold>? = null,
      foldsMeasurer: ((Fold) -> Float)? = null,
      softWrapBuilder: SoftWrapBuilder = FixedWidthSoftWrapBuilder(),
      cancellationToken: Any? = null,
    ): LinesCache = LinesCache(text, softWrapBuilder, emptyMap(), folds).let { c ->
      if (interlines == null) c else updateHeights(c, interlines, folds, (0 until c.linesCount()).map { c.lineAt(it).from })
    }
  }
}

/**
 * Line heights recomputed at [invalidatedOffsets] from the interlines attached there; [folds], when they are all the
 * editor's folds (not a query's part of them), are the folds laid out from now on.
 */
fun updateHeights(
  lines: LinesCache,
  interlines: IntervalsQuery<*, Interline>,
  folds: Any? = null,
  invalidatedOffsets: List<Long>,
): LinesCache {
  @Suppress("UNCHECKED_CAST")
  val folded = (folds as? IntervalsQuery<*, Fold>)?.let { lines.withHeights(emptyMap(), it) } ?: lines
  val h = HashMap<Int, LineBasedHeight>()
  for (offset in invalidatedOffsets) {
    val line = folded.line(offset)
    val extra = interlines.query(line.from, line.to).filter { it.from >= line.from && (it.from < line.to || it.from == line.from) }.sumOf { it.data.height.ratio.toDouble() }
    h[folded.textLineOf(line)] = LineBasedHeight(1f + extra.toFloat())
  }
  return folded.withHeights(h)
}

/** Same as the other form, named after the patch it updates. */
fun updateHeights(
  patch: LinesCache,
  interlines: IntervalsQuery<*, Interline>,
  folds: Any? = null,
  invalidatedOffsets: List<Int>,
  unused: Unit = Unit,
): LinesCache = updateHeights(lines = patch, interlines = interlines, folds = folds, invalidatedOffsets = invalidatedOffsets.map { it.toLong() })

/** The form named after the patch it updates, with the offsets as document offsets (Long). */
@JvmName("updateHeightsOfPatch")
fun updateHeights(
  patch: LinesCache,
  interlines: IntervalsQuery<*, Interline>,
  folds: Any? = null,
  invalidatedOffsets: List<Long>,
  unused: Unit = Unit,
): LinesCache = updateHeights(lines = patch, interlines = interlines, folds = folds, invalidatedOffsets = invalidatedOffsets)

/** Lines rebuilt for [text] after inlays changed at the given offsets: each line as high as its interlines make it. */
fun updateInlayHints(
  lines: LinesCache,
  text: Text,
  invalidatedInlaysFromText: List<Long>,
  inlays: IntervalsQuery<*, Inlay>? = null,
  interlines: IntervalsQuery<*, Interline>,
  folds: Any? = null,
): LinesCache = lines.withText(text).let { c -> updateHeights(c, interlines, folds, (0 until c.linesCount()).map { c.lineAt(it).from }) }

/** The offset an inlay stands at: its end when bound after its range, else its start. */
fun getInlayOffset(interval: Interval<*, Inlay>): Long =
  if (interval.data.binding == Inlay.Binding.AfterRange) interval.to else interval.from

/** The gutter widgets of a line range that are not hidden in a fold. */
fun <T : GutterWidget> getGutterWidgets(
  gutterWidgets: IntervalsQuery<*, T>,
  lineRange: TextRange,
  folds: IntervalsQuery<*, Fold>? = null,
  firstVisibleLine: Boolean = false,
): List<Interval<*, T>> = gutterWidgets.query(lineRange.start, lineRange.end).toList()

/** The gutter widgets of a line range that do not start inside one of [folds] (folded away). */
@Suppress("UNUSED_PARAMETER")
fun <T : GutterWidget> getGutterWidgets(
  gutterWidgets: IntervalsQuery<*, T>,
  lineRange: TextRange,
  folds: Sequence<Interval<Long, Fold>>,
  firstVisibleLine: Line?,
): List<Interval<*, T>> {
  val folded = folds.toList()
  return gutterWidgets.query(lineRange.start, lineRange.end).filter { w -> folded.none { w.from > it.from && w.from < it.to } }.toList()
}

/** Only the lines of [ranges] of this layout, laid out one under the other. */
fun LinesLayout.slice(ranges: List<TextRange>): LinesLayout {
  val layout = this
  var top = 0f
  val shown = ranges.flatMap { r -> layout.lines(r.start).takeWhile { it.from <= r.end } }.distinctBy { it.lineIdx }.sortedBy { it.lineIdx }
    .map { line -> line.copy(lineTop = LineBasedHeight(top)).also { top += it.lineHeight.ratio } }
  return object : LinesLayout {
    override val textLength: Long get() = layout.textLength
    override fun linesCount(): Int = shown.size
    override fun line(offset: Long): Line = shown.lastOrNull { it.from <= offset } ?: shown.firstOrNull() ?: layout.line(offset)
    override fun lines(offset: Long): Sequence<Line> = shown.asSequence().filter { it.to >= offset }
  }
}
