/*
 * Alignment that returns a fixed offset and ignores the child size, the container size and the
 * layout direction. Its x is the extension width, and its y is the visible line's top in pixels.
 */
package fleet.frontend.ui.editor

import andel.lines.Line
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.times
import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import noria.ui.components.editor.MonospacedFontMetrics

internal class LineExtensionAlignment(
  val extensionWidth: Int,
  val cullingLayout: CullingLayoutMeasureScope,
  val visibleLine: Line,
  val fontMetrics: MonospacedFontMetrics,
) : Alignment {
  override fun align(
    size: IntSize,
    space: IntSize,
    layoutDirection: LayoutDirection,
  ): IntOffset {
    return IntOffset(
      extensionWidth,
      with(cullingLayout) {
        (visibleLine.lineTop.toRatio() * fontMetrics.effectiveLineHeight).roundToPx()
      },
    )
  }

}
