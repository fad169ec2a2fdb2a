package fleet.frontend.ui.notifications

import androidx.compose.foundation.layout.BoxScope
import fleet.compose.foundation.culling.layout.CullingLayout
import fleet.frontend.notifications.NotificationState
import noria.NoriaContext
import noria.StateCell

/**
 * Adds a culling layout to the box whose measurement may set bottomVisible to true.
 */
internal class BottomVisibleBox(
    private val state: NotificationState,
    private val bottomVisible: StateCell<Boolean>
) : (BoxScope) -> Unit {

  override fun invoke(box: BoxScope) {
    // The box scope must also be a rendering context; any other scope throws ClassCastException.
    (box as NoriaContext).CullingLayout(measurable = BottomVisibleLayoutMeasure(state, bottomVisible))
  }
}
