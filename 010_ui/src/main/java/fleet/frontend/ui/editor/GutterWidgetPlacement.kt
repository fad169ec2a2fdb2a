/*
 * Placement callback that places one measured gutter widget at the pixel position fixed at
 * construction, when run inside a placement scope.
 */
package fleet.frontend.ui.editor

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import androidx.compose.ui.unit.IntOffset

internal class GutterWidgetPlacement(
  private val placeable: Placeable,
  private val xPosition: Int,
  private val yPosition: Int,
) : (PlacementScope) -> Unit {

  override fun invoke(scope: PlacementScope) {
    with(scope) {
      placeable.place(IntOffset(xPosition, yPosition))
    }
  }
}
