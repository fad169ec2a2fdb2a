/*
 * Paints the gutter for one visual line: an optional caret-line fill, then the background of a
 * full-line attribute, then the line's own content, then that attribute's top and bottom borders.
 * GutterLineDrawer gets every input at construction and serves as a draw callback over a
 * ContentDrawScope. The interline gaps in LineMetrics decide whether a fill stops short of the
 * line's edges or runs through them into the next line.
 */
package fleet.frontend.ui.editor

import andel.lines.Line
import andel.text.TextRange
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.IntSize
import fleet.compose.theme.text.TextAttributes

internal class GutterLineDrawer(
  private val lineNumber: Long,
  private val caretLine: Long,
  private val paintCurrentLine: Boolean,
  private val lineMetrics: LineMetrics,
  private val width: Int,
  private val lineSize: IntSize,
  private val currentLineFill: Color,
  private val fullLineAttribute: Pair<TextAttributes, TextRange>?,
  private val visibleLine: Line,
  private val lastLine: Boolean,
) : (ContentDrawScope) -> Unit {

  /**
   * Fills come before drawContent so the content sits above them, and borders come after it so
   * they stay visible over the content.
   */
  override fun invoke(drawScope: ContentDrawScope) {
    with(drawScope) {
      // The caret-line fill spans the full width but only the text band between the gaps above and
      // below.
      if (lineNumber == caretLine && paintCurrentLine) {
        val topOffset = with(drawScope) { lineMetrics.interlinesAboveLineHeight.toPx() }
        val bottomOffset = with(drawScope) { lineMetrics.interlinesBelowLineHeight.toPx() }
        val drawingRect = Rect(
          left = 0f,
          right = width.toFloat(),
          top = topOffset,
          bottom = lineSize.height - bottomOffset,
        )
        drawRect(
          currentLineFill,
          topLeft = drawingRect.topLeft,
          size = drawingRect.size,
        )
      }
      fullLineAttribute?.let { (attrs, range) ->
        // Full line background
        if (attrs.backgroundColor != null) {
          // The range starts on this line when its start equals the line start. It ends here when
          // it stops before the line end, or reaches that end on the last line.
          val firstFullBgLine = range.start == visibleLine.from
          val lastFullBgLine = range.end < visibleLine.to || (range.end == visibleLine.to && lastLine)
          val topOffset = lineMetrics.interlinesAboveLineHeight.toPx()
          val bottomOffset = lineMetrics.interlinesBelowLineHeight.toPx()
          // Unless the range both starts and ends on this line, the gaps above and below are
          // filled too, so the background runs unbroken into neighbouring lines.
          if (!firstFullBgLine || !lastFullBgLine) {
            val rect = Rect(
              left = 0f,
              right = lineSize.width.toFloat(),
              top = 0f,
              bottom = topOffset,
            )
            drawRect(attrs.backgroundColor!!, topLeft = rect.topLeft, size = rect.size)
          }
          val rect = Rect(
            left = 0f,
            right = width.toFloat(),
            top = topOffset,
            bottom = lineSize.height - bottomOffset,
          )
          drawRect(attrs.backgroundColor!!, topLeft = rect.topLeft, size = rect.size)
          if (!firstFullBgLine || !lastFullBgLine) {
            val rect = Rect(
              left = 0f,
              right = lineSize.width.toFloat(),
              top = lineSize.height - bottomOffset,
              bottom = lineSize.height.toFloat(),
            )
            drawRect(attrs.backgroundColor!!, topLeft = rect.topLeft, size = rect.size)
          }
        }
      }
      drawContent()
      fullLineAttribute?.let { (attrs, range) ->
        attrs.decoration?.borderColor?.let { borderColor ->
          val firstFullBgLine = range.start == visibleLine.from
          val lastFullBgLine = range.end < visibleLine.to || (range.end == visibleLine.to && lastLine)
          val topOffset =
            if (firstFullBgLine)
              if (lastFullBgLine) {
                lineMetrics.interlinesAboveLineHeight.toPx()
              } else {
                0f
              }
            else
              0f
          // For a one-line range, the border sits one pixel above the gap below. For example, with
          // totalHeight 20 dp, a 2 dp gap and density 1, it spans 17 to 18. A range that began on
          // an earlier line gets 19 instead.
          val bottomOffset =
            if (lastFullBgLine)
              if (firstFullBgLine) {
                lineMetrics.totalHeight - lineMetrics.interlinesBelowLineHeight
              } else {
                lineMetrics.totalHeight
              }.toPx() - 1
            else
              0f
          if (firstFullBgLine) {
            val rect = Rect(
              left = 0f,
              right = width.toFloat(),
              top = topOffset,
              bottom = topOffset + 1,
            )
            drawRect(borderColor, topLeft = rect.topLeft, size = rect.size)
          }
          if (lastFullBgLine) {
            val rect = Rect(
              left = 0f,
              right = width.toFloat(),
              top = bottomOffset,
              bottom = bottomOffset + 1,
            )
            drawRect(borderColor, topLeft = rect.topLeft, size = rect.size)
          }
        }
      }
    }
  }

}
