/*
 * Measures its single child at scrollAreaWidth by stripesHeight, clamped to the incoming
 * constraints, and places it yTop pixels below the top edge of the layout.
 */
package fleet.frontend.ui.editor

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrain

private class StripeMeasurePolicy(
  private val scrollAreaWidth: Int,
  private val stripesHeight: Int,
  private val yTop: Int,
) : MeasurePolicy {
  override fun MeasureScope.measure(
    measurables: List<Measurable>,
    constraints: Constraints,
  ): MeasureResult {
    val size = constraints.constrain(IntSize(scrollAreaWidth, stripesHeight))
    val placeable = measurables.first().measure(Constraints.fixed(size.width, size.height))
    // The reported height adds yTop so that the offset child still fits inside this layout.
    return layout(size.width, size.height + yTop) {
      placeable.place(
        0,
        yTop
      )
    }
  }
}
