/*
 * Measure policy that sizes a title from its children. The first child sets the height, and the
 * last is measured at exactly that height. Only the last child is placed, through PlaceTitle, and
 * the layout's width equals its width.
 */
package fleet.frontend.filetree

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight

internal object TitleMeasurePolicy : (MeasureScope, List<Measurable>, Constraints) -> MeasureResult {
    override fun invoke(
        measureScope: MeasureScope,
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // With a single child, first and last are the same measurable.
        val iconMeasurable = measurables.first()
        val titleMeasurable = measurables.last()
        // Empty Constraints let the icon take its natural size, whatever the incoming limits.
        val iconPlaceable = iconMeasurable.measure(Constraints())
        // The first child's unconstrained height fixes the height of the title
        val height = constraints.constrainHeight(iconPlaceable.height)
        // For example, an icon 20 tall under a maxHeight of 16 gives a height of 16, so the title
        // is forced to exactly 16.
        val placeableTitle = titleMeasurable.measure(
            constraints.copy(
                minHeight = height,
                maxHeight = height
            )
        )

        return measureScope.layout(
            width = placeableTitle.width,
            height = height,
            placementBlock = PlaceTitle(placeableTitle)
        )
    }
}
