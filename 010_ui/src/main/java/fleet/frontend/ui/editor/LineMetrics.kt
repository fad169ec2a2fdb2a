package fleet.frontend.ui.editor

import androidx.compose.ui.unit.Dp

/**
 * The heights of one editor line as the gutter lays it out: the line's own content, and the interlines
 * shown above and below it.
 */
data class LineMetrics(
  val contentHeight: Dp,
  val interlinesAboveLineHeight: Dp,
  val interlinesBelowLineHeight: Dp,
) {
  /** The line with its interlines. */
  val totalHeight: Dp get() = contentHeight + interlinesAboveLineHeight + interlinesBelowLineHeight

  @JvmName("totalHeightOf")
  fun getTotalHeight(): Dp = totalHeight
}
