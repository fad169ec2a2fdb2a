package fleet.frontend.ui.tabs

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Fades what scrolls under this element into [bgColor]: a gradient [gradientWidth] wide, from transparent to [bgColor],
 * at the element's start ([Alignment.CenterStart]) or its end (any other [bgAlignment]), drawn behind its content.
 */
internal fun Modifier.drawOverflowGradient(gradientWidth: Dp, bgColor: Color, bgAlignment: Alignment): Modifier = drawBehind {
  val width = gradientWidth.toPx().coerceAtMost(size.width)
  val atStart = bgAlignment == Alignment.CenterStart
  val left = if (atStart) 0f else size.width - width
  val colors = if (atStart) listOf(Color.Transparent, bgColor) else listOf(bgColor, Color.Transparent)
  drawRect(Brush.horizontalGradient(colors, startX = left, endX = left + width), topLeft = Offset(left, 0f), size = Size(width, size.height))
}
