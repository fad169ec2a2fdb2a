/*
 * Measures a culling layout at the full maximum width and height of the incoming constraints and
 * attaches BottomVisibleLayout as its layout callback. That callback receives the context and
 * viewport rectangle and may raise the bottom-visibility cell. The state and cell are passed
 * through unchanged.
 */
package fleet.frontend.ui.notifications

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.unit.Constraints
import fleet.compose.foundation.culling.layout.CullingLayoutMeasureScope
import fleet.frontend.notifications.NotificationState
import noria.StateCell

internal class BottomVisibleLayoutMeasure(
    private val state: NotificationState,
    private val bottomVisible: StateCell<Boolean>
) : (CullingLayoutMeasureScope, Constraints) -> MeasureResult {

  override fun invoke(
    cullingLayout: CullingLayoutMeasureScope,
    constraints: Constraints
  ): MeasureResult =
      cullingLayout.layout(
          width = constraints.maxWidth,
          height = constraints.maxHeight,
          layoutScope = BottomVisibleLayout(state, bottomVisible),
      )
}
