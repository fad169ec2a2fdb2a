package fleet.frontend.ui.notifications

import androidx.compose.foundation.layout.BoxScope
import fleet.compose.foundation.culling.layout.CullingLayout
import fleet.frontend.notifications.NotificationState
import noria.StateCell

/**
 * Adds a culling layout to the box whose measurement may set topVisible to true.
 */
internal class TopVisibleBox(
    private val state: NotificationState,
    private val topVisible: StateCell<Boolean>
) : (BoxScope) -> Unit {

  override fun invoke(box: BoxScope) {
    box.CullingLayout(measurable = TopVisibleLayoutMeasure(state, topVisible))
  }
}
