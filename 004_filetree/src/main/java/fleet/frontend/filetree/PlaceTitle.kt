/*
 * Placement block that puts the measured title at the layout's top-left corner, offset (0, 0).
 */
package fleet.frontend.filetree

import androidx.compose.ui.layout.Placeable

internal class PlaceTitle(private val placeableTitle: Placeable) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(layout: Placeable.PlacementScope) {
        with(layout) { placeableTitle.place(0, 0) }
    }
}
