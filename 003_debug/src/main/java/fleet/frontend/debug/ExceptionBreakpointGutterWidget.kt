/*
 * Gutter widget for exception breakpoints, on layer 0 with width 8.
 */
package fleet.frontend.debug

import andel.lines.GutterWidget

object ExceptionBreakpointGutterWidget : GutterWidget {
  override val layer: Int = 0
  override val width: Float = 8f
}
