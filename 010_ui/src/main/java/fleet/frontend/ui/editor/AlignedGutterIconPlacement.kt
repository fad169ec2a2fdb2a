/*
 * Placement callback that puts an icon at a fixed x and a top leading offset, at z-index 0, when
 * run in a placement scope.
 */
package fleet.frontend.ui.editor

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import androidx.compose.ui.unit.IntOffset

internal class AlignedGutterIconPlacement(
  val iconPlaceable: Placeable,
  val xx: Int,
  val topHalfLeading: Int,
) : (PlacementScope) -> Unit {
  override fun invoke(scope: PlacementScope) {
    with(scope) {
      iconPlaceable.place(IntOffset(xx, topHalfLeading), 0f)
    }
  }
}
