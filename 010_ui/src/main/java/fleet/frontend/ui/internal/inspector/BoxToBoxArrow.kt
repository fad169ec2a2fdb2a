package fleet.frontend.ui.internal.inspector

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.min
import androidx.compose.ui.graphics.asSkiaPath
import org.jetbrains.skia.Path

/** How the inspector's overlay draws an arrow between two boxes. */
internal data class BoxOptions(
  val strokeWidth: Dp = 1.dp,
  val headLength: Dp = 12.dp,
  val headWidth: Dp = 8.dp,
)

/** An arrow from the edge of one box to the edge of another, along the line joining their centres (in dp). */
internal class BoxToBoxArrow(
  val startX: Float,
  val startY: Float,
  val endX: Float,
  val endY: Float,
  val options: BoxOptions,
) {
  /** The shaft, in pixels of [density]. */
  fun asPath(density: Density): Path {
    val k = density.density
    return androidx.compose.ui.graphics.Path().apply {
      moveTo(startX * k, startY * k)
      lineTo(endX * k, endY * k)
    }.asSkiaPath()
  }

  /** The filled head at the destination end, in pixels of [density]. */
  fun arrowHead(density: Density): Path {
    val k = density.density
    val len = hypot(endX - startX, endY - startY)
    val (ux, uy) = if (len == 0f) 1f to 0f else (endX - startX) / len to (endY - startY) / len
    val baseX = endX - ux * options.headLength.value
    val baseY = endY - uy * options.headLength.value
    val half = options.headWidth.value / 2
    return androidx.compose.ui.graphics.Path().apply {
      moveTo(endX * k, endY * k)
      lineTo((baseX - uy * half) * k, (baseY + ux * half) * k)
      lineTo((baseX + uy * half) * k, (baseY - ux * half) * k)
      close()
    }.asSkiaPath()
  }
}

/** The arrow from [source] to [destination]: it leaves and enters each box where the centre line crosses its border. */
internal fun boxToBoxArrow(source: DpRect, destination: DpRect, options: BoxOptions): BoxToBoxArrow {
  val sx = (source.left.value + source.right.value) / 2
  val sy = (source.top.value + source.bottom.value) / 2
  val dx = (destination.left.value + destination.right.value) / 2
  val dy = (destination.top.value + destination.bottom.value) / 2
  // How far along the direction (vx, vy) from the centre of a box of half sizes (hw, hh) its border lies.
  fun border(hw: Float, hh: Float, vx: Float, vy: Float): Float =
    min(if (vx == 0f) Float.MAX_VALUE else hw / abs(vx), if (vy == 0f) Float.MAX_VALUE else hh / abs(vy)).let { if (it == Float.MAX_VALUE) 0f else it }
  val vx = dx - sx
  val vy = dy - sy
  val ts = border((source.right.value - source.left.value) / 2, (source.bottom.value - source.top.value) / 2, vx, vy)
  val td = border((destination.right.value - destination.left.value) / 2, (destination.bottom.value - destination.top.value) / 2, vx, vy)
  return BoxToBoxArrow(sx + vx * ts, sy + vy * ts, dx - vx * td, dy - vy * td, options)
}
