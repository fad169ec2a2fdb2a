package fleet.frontend.ui.editor

import andel.lines.LineBasedHeight

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asComposePaint
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toRect

import fleet.compose.theme.text.TextAttributes

import noria.ui.core.RenderContext

import org.jetbrains.skia.Paint

import kotlin.math.max
import kotlin.math.roundToInt

// The marks beside the vertical scrollbar: each range of lines of the text gets a stripe at the same
// height in the stripes area as the lines have in the whole text.

/** The colour of the scrollbar mark of text with these attributes: its underline's, else its background's; none for plain text. */
fun TextAttributes.stripeColor(): Color? = decoration?.color ?: backgroundColor

/** The smallest height of a stripe, in pixels, so that a mark of one line stays visible in a long text. */
internal fun getStripeMinHeight(context: RenderContext): Int = with(context.density) { 2.dp.roundToPx() }

/**
 * Where lines starting at [lineTop] and [height] high (in lines, of [totalLinesHeight]) stand in the
 * stripes area of [stripesHeight] pixels: from [left], [width] wide, at least [minHeight] high.
 */
internal fun stripeRect(lineTop: LineBasedHeight,
                        left: Int,
                        totalLinesHeight: Long,
                        stripesHeight: Int,
                        height: LineBasedHeight,
                        width: Int,
                        minHeight: Int): IntRect {
  val linesHeight = max(totalLinesHeight, 1L).toFloat()
  val top = (lineTop.ratio / linesHeight * stripesHeight).roundToInt()
  val stripeHeight = max((height.ratio / linesHeight * stripesHeight).roundToInt(), minHeight)
  return IntRect(left, top, left + width, top + stripeHeight)
}

/** Draws the stripe of [lines] lines from [lineTop] on [canvas] with [paint] (see [stripeRect]). */
internal fun stripe(canvas: Canvas,
                    lineTop: LineBasedHeight,
                    totalLinesHeight: Long,
                    stripesHeight: Int,
                    left: Int,
                    width: Int,
                    paint: Paint,
                    minHeight: Int,
                    lines: LineBasedHeight) {
  val rect = stripeRect(lineTop, left, totalLinesHeight, stripesHeight, lines, width, minHeight)
  canvas.drawRect(rect.toRect(), paint.asComposePaint())
}
