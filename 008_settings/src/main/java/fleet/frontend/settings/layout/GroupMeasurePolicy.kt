package fleet.frontend.settings.layout

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Lays out the first measurable, extending its height by the scroll height
 * minus the last group's height and a 10.dp margin (never below zero).
 */
private class GroupMeasurePolicy(
  private val scrollHeight: Dp?,
) : Function3<MeasureScope, List<Measurable>, Constraints, MeasureResult> {
  override fun invoke(
    measureScope: MeasureScope,
    measurables: List<Measurable>,
    constraints: Constraints,
  ): MeasureResult {
    // Only this placeable is placed. The last one is measured just to read its height. With a
    // single measurable, both are the same child.
    val groupPlaceable: Placeable = measurables.first().measure(constraints)
    val lastSettingsGroupPlaceable: Placeable = measurables.last().measure(constraints)

    // Example at density 1: scroll 600px, last group 200px, margin 10px, so 390px is added. A null
    // scroll height adds 0, and negatives are clamped to 0.
    val addedHeight = (scrollHeight?.let {
      measureScope.run {
        it.roundToPx() - lastSettingsGroupPlaceable.height - 10.dp.roundToPx()
      }
    } ?: 0).coerceAtLeast(0)
    return measureScope.layout(groupPlaceable.width, groupPlaceable.height + addedHeight) {
      groupPlaceable.place(0, 0)
    }
  }
}
