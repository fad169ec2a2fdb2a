/*
 * Measure policy for the culling layout: it reports a size and hands placement to
 * GroupVisibilityEffect, which is given a NoriaContext and the viewport rectangle.
 */
package fleet.frontend.settings.layout

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.unit.Constraints
import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.frontend.settings.SettingsGroup
import noria.StateCell
import noria.impl.Runtime

internal class GroupCullingLayout(private val currentGroupState: StateCell<Set<Pair<Int, SettingsGroup>>>, private val idx: Int, private val settingsGroup: SettingsGroup) :
  (CullingLayoutMeasureScope, Constraints) -> MeasureResult {
  override operator fun invoke(scope: CullingLayoutMeasureScope, constraints: Constraints): MeasureResult {
    // Claims the full maximum width and height, which inside the matchParentSize box equal the
    // group's bounds; no children are measured.
    return scope.layout(constraints.maxWidth, constraints.maxHeight, placementBlock = Runtime.closure(arrayOf(currentGroupState, idx, settingsGroup), GroupVisibilityEffect(currentGroupState, idx, settingsGroup)))
  }
}
