/*
 * Holds the gutter's total width alongside the widths of its separate areas.
 */
package fleet.frontend.ui.editor

import androidx.compose.ui.unit.Dp

data class GutterSize(
  val width: Dp,
  val extensionWidth: Dp,
  val lineNumberAreaWidth: Dp,
  val gutterWidgetsWidth: Dp,
  val foldingsWidth: Dp
)
