// Stand-in for the host's line layout (andel.lines.LinesCache, LinesLayout, Line and the layout helpers):
// visual lines are the text's lines, each one editor line high plus the interlines attached to it.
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
  private val heights: Map<Int, LineBasedHeight>,
) : LinesLayout {
  override val textLength: Long get() = text.charsCount()

  override fun linesCount(): Int = text.linesCount().toInt()

  internal fun lineAt(idx: Int): Line {
    val l = text.lines(true).line(idx)
    val top = idx + heights.entries.sumOf { (i, h) -> if (i < idx) (h.ratio - 1f).toDouble() else 0.0 }.toFloat()
    return Line(idx, l.fromChar, l.toChar, heights[idx] ?: LineBasedHeight.ONE, LineBasedHeight(top))
  }

  override fun line(offset: Long): Line = lineAt(text.lines().offsetToLineNumber(offset.coerceIn(0, text.charsCount())).toInt())

  override fun lines(offset: Long): Sequence<Line> {
    val first = line(offset).lineIdx
    return (first until linesCount()).asSequence().map { lineAt(it) }
  }

  /** These lines with the heights of the lines in [h] replaced. */
  internal fun withHeights(h: Map<Int, LineBasedHeight>): LinesCache = LinesCache(text, softWrapBuilder, heights + h)
  internal fun withText(t: Text): LinesCache = LinesCache(t, softWrapBuilder, emptyMap())

  /** Says where long lines wrap. */
  interface SoftWrapBuilder {
    fun wrappingChanged(width: Dp, charWidth: Dp): Boolean
    fun clone(width: Dp, charWidth: Dp): SoftWrapBuilder
  }

  /** Wrapping at a fixed width; without a width nothing wraps. */
  class FixedWidthSoftWrapBuilder(val width: Dp? = null, val charWidth: Dp? = null) : SoftWrapBuilder {
    override fun wrappingChanged(width: Dp, charWidth: Dp): Boolean = width != this.width || charWidth != this.charWidth
    override fun clone(width: Dp, charWidth: Dp): SoftWrapBuilder = FixedWidthSoftWrapBuilder(width, charWidth)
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
    ): LinesCache = LinesCache(text, softWrapBuilder, emptyMap()).let { c ->
      if (interlines == null) c else updateHeights(c, interlines, folds, (0 until c.linesCount()).map { c.lineAt(it).from })
    }
  }
}

/** Line heights recomputed at [invalidatedOffsets] from the interlines attached there. */
fun updateHeights(
  lines: LinesCache,
  interlines: IntervalsQuery<*, Interline>,
  folds: Any? = null,
  invalidatedOffsets: List<Long>,
): LinesCache {
  val h = HashMap<Int, LineBasedHeight>()
  for (offset in invalidatedOffsets) {
    val line = lines.line(offset)
    val extra = interlines.query(line.from, line.to).filter { it.from in line.from..line.to }.sumOf { it.data.height.ratio.toDouble() }
    h[line.lineIdx] = LineBasedHeight(1f + extra.toFloat())
  }
  return lines.withHeights(h)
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

/** Lines rebuilt for [text] after inlays changed at the given offsets. */
fun updateInlayHints(
  lines: LinesCache,
  text: Text,
  invalidatedInlaysFromText: List<Long>,
  inlays: IntervalsQuery<*, Inlay>? = null,
  interlines: IntervalsQuery<*, Interline>,
  folds: Any? = null,
): LinesCache = updateHeights(lines.withText(text), interlines, folds, invalidatedInlaysFromText)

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

/** Only the lines of [ranges] of this layout. */
fun LinesCache.slice(ranges: List<TextRange>): LinesLayout {
  val cache = this
  val lineIdx = ranges.flatMap { r -> (line(r.start).lineIdx..line(r.end).lineIdx) }.distinct().sorted()
  return object : LinesLayout {
    override val textLength: Long get() = cache.textLength
    override fun linesCount(): Int = lineIdx.size
    override fun line(offset: Long): Line = cache.line(offset)
    override fun lines(offset: Long): Sequence<Line> = lineIdx.asSequence().map { cache.lineAt(it) }.filter { it.to >= offset }
  }
}
