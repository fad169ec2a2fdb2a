/*
 * Records a Skia picture of an editor's overview stripes inside a suspend call. Unless noScroll is
 * set, each diff fragment other than UNCHANGED is first drawn as a bar in the leftmost
 * diffStripeWidth pixels, positioned by the top of its line within totalLinesHeight. Markup
 * intervals are then walked in step with the layout lines. Each non-semantic interval that starts
 * on a line gets a one-line marker from stripeLeftPadding to the right edge. Paints are memoized
 * in paintCache, keyed by theme key or by text attributes.
 */
package fleet.frontend.ui.editor

import andel.intervals.IntervalsQuery
import andel.lines.LineBasedHeight
import andel.lines.Line
import andel.lines.LinesLayout
import andel.text.Text
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.asComposePaint
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toRect
import fleet.compose.theme.toPaint
import fleet.compose.theme.toSkija
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.keys.textAttrs
import fleet.compose.theme.text.TextAttributes
import fleet.diff.SideBySideDiffFragment
import fleet.diff.SideBySideDiffFragmentType
import kotlinx.coroutines.yield
import noria.model.Theme
import noria.model.components.editor.MarkupData
import noria.model.components.editor.SemanticMarkup
import noria.ui.core.OffshoreContext
import noria.ui.core.RenderContext
import org.jetbrains.skia.Paint
import org.jetbrains.skia.Picture
import org.jetbrains.skia.PictureRecorder

private class StripePictureThunk(
  private val scrollAreaWidth: Int,
  private val stripesHeight: Int,
  private val density: Density,
  private val noScroll: Boolean,
  private val diff: List<SideBySideDiffFragment>?,
  private val linesLayout: LinesLayout,
  private val markup: IntervalsQuery<Long, MarkupData>,
  private val paintCache: HashMap<Any, Paint?>,
  private val text: Text,
  private val totalLinesHeight: Long,
  private val diffStripeWidth: Int,
  private val theme: Theme,
  private val stripeLeftPadding: Int,
) : suspend (OffshoreContext) -> Picture {
  override suspend fun invoke(offshoreContext: OffshoreContext): Picture {
    val size = IntSize(scrollAreaWidth, stripesHeight)
    return PictureRecorder().use { rec ->
      val skCanvas = rec.beginRecording(IntRect(IntOffset.Zero, size).toSkija())
      val context = RenderContext(skCanvas, density)
      val canvas = context._canvas as Canvas
      if (!noScroll) {
        diff?.filter { it.type != SideBySideDiffFragmentType.UNCHANGED }
          ?.forEach {
            // ADDED and DELETED have their own inactive backgrounds; any other changed type uses
            // the modified color.
            val key = when (it.type) {
              SideBySideDiffFragmentType.ADDED -> ThemeKeys.gitDiffBackgroundAddedInactive
              SideBySideDiffFragmentType.DELETED -> ThemeKeys.gitDiffBackgroundDeletedInactive
              else -> ThemeKeys.gitDiffBackgroundModifiedInactive
            }
            val paint = paintCache.computeIfAbsent(key) { theme[key].toPaint() }!!
            val rightEndLine = (text.linesCount() - 1).let { lastLine ->
              Math.min(it.rightStartLine, lastLine).let {
                linesLayout.line(text.line(it).toChar)
              }
            }
            val rightStartLine = (text.linesCount() - 1).let { lastLine ->
              Math.min(it.rightStartLine + it.rightLineCount, lastLine).let {
                linesLayout.line(text.line(it).toChar)
              }
            }
            // The pixel distance between the two line tops is passed to stripe as the bar's line
            // extent, next to the minimum height from getStripeMinHeight.
            val lines = rightStartLine.lineTop - rightEndLine.lineTop
            stripe(
              canvas,
              rightEndLine.lineTop,
              totalLinesHeight,
              stripesHeight,
              0,
              diffStripeWidth,
              paint,
              getStripeMinHeight(context),
              lines,
            )
          }
      }
      val lines = linesLayout.lines(offset = 0L)
      // Intervals are indexed so that the loop can yield to other coroutines on every hundredth
      // interval.
      val intervalIterator = markup.asIterable().iterator().withIndex()
      if (intervalIterator.hasNext()) {
        var (nextIntervalIndex, nextInterval) = intervalIterator.next()
        var prevRect: IntRect? = null
        var prevAttribute: TextAttributes? = null
        var line: Line? = null
        val lineIterator = lines.iterator()
        // true while the current interval starts on the current line
        var onLine = false
        // Each pass either consumes the current interval, when it starts on the current line, or
        // advances to the next line. The loop stops when either iterator runs out.
        while (true) {
          if (onLine) {
            with(nextInterval.data) {
              if (this !is SemanticMarkup) {
                val attrsKey = attributesKey()
                val themeAttributes = theme.textAttrs(attrsKey)
                val color = themeAttributes.stripeColor()
                // HashMap.computeIfAbsent stores nothing when the lambda returns null, so
                // attributes without a stripe color are computed again each time.
                val paint = paintCache.computeIfAbsent(themeAttributes) { color?.toPaint() }
                if (paint != null) {
                  val rect =
                    stripeRect(
                      line!!.lineTop,
                      stripeLeftPadding,
                      totalLinesHeight,
                      stripesHeight,
                      LineBasedHeight.ONE_LINE,
                      scrollAreaWidth - stripeLeftPadding,
                      getStripeMinHeight(context)
                    )
                  // A marker with the same rect as the last drawn one may overpaint it only with a
                  // higher layer. prevAttribute resets on each new line, so this applies only
                  // within one line.
                  val canPaint = prevAttribute != null && prevRect == rect &&
                                 themeAttributes.layer > prevAttribute!!.layer
                  // Otherwise a marker is skipped when its bottom lies less than 4dp below the
                  // last drawn top. For example, at density 1 with prevRect.top 100, a bottom of
                  // 102 gives 2 < 4, so the marker is dropped.
                  val isTooClose =
                    prevRect != null && rect.bottom - prevRect!!.top < context.run {
                      4.dp.roundToPx()
                    }
                  if (canPaint || !isTooClose) {
                    canvas.drawRect(rect.toRect(), paint.asComposePaint())
                    prevAttribute = themeAttributes
                    prevRect = rect
                  }
                }
              }
            }
            if (!intervalIterator.hasNext()) break
            val next = intervalIterator.next()
            nextIntervalIndex = next.index
            nextInterval = next.value
          }
          else {
            if (!lineIterator.hasNext()) break
            line = lineIterator.next()
            prevAttribute = null
          }
          // The start is compared inclusively with both line ends, so an interval starting exactly
          // at line.to belongs to this line.
          onLine = nextInterval.from >= line!!.from && nextInterval.from <= line!!.to
          if (onLine && nextIntervalIndex % 100 == 0) yield()
        }
      }

      rec.finishRecordingAsPicture()
    }
  }
}
