package fleet.frontend.code.daemon.ui

import androidx.compose.ui.layout.Placeable

// Places each placeable at x = 0 and at its precomputed vertical offset
private class PlaceablesLayout(
  private val placeables: Sequence<Placeable>,
  private val placeablesYOffsets: IntArray,
) : (Placeable.PlacementScope) -> Unit {
  override fun invoke(scope: Placeable.PlacementScope) {
    for ((placeableIndex, placeable) in placeables.withIndex()) {
      // Offsets are matched by position, so the array needs at least one entry per placeable.
      val yOffset = placeablesYOffsets[placeableIndex]
      with(scope) { placeable.place(0, yOffset) }
    }
  }
}
