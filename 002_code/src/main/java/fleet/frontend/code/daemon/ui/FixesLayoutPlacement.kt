/*
 * Places up to three placeables in a column at x 0: the optional problem description, then the
 * separator, then the fixes list.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset

internal class FixesLayoutPlacement(
  private val problemDescriptionPlaceable: Placeable?,
  private val separatorPlaceable: Placeable,
  private val fixesListPlaceable: Placeable,
) : (Placeable.PlacementScope) -> Unit {
  override fun invoke(scope: Placeable.PlacementScope) {
    with(scope) {
      problemDescriptionPlaceable?.place(IntOffset.Zero)
      // A missing description counts as height 0, so the separator moves to the top.
      separatorPlaceable.place(IntOffset(0, problemDescriptionPlaceable?.height ?: 0))
      fixesListPlaceable.place(IntOffset(0, (problemDescriptionPlaceable?.height ?: 0) + separatorPlaceable.height))
    }
  }
}
