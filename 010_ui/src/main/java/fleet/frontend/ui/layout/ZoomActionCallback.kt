/*
 * Changes the zoom level setting. A null factor resets it to 1, a positive factor steps to the
 * next known value, and any other factor steps to the previous one, clamped to the list's ends.
 */
package fleet.frontend.ui.layout

import fleet.common.settings.changeLocal
import fleet.common.settings.querySettingsKey
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.zoomValues
import kotlinx.coroutines.launch
import noria.model.PerformScope

internal class ZoomActionCallback(private val factor: Int?) : (PerformScope) -> Unit {

  override fun invoke(performScope: PerformScope) {
    val currentZoom = querySettingsKey(FleetFrontendSettingsKeys.zoomLevel)
    val currentZoomF = currentZoom.toFloat()
    // binarySearch needs zoomValues sorted ascending, and a miss returns minus the insertion point
    // minus one.
    val zoomIndex = zoomValues.binarySearch(currentZoomF)
    val newZoom = if (factor == null) {
      1f
    } else if (zoomIndex >= 0) {
      val newIndex = (if (factor > 0) zoomIndex + 1 else zoomIndex - 1).coerceIn(zoomValues.indices)
      zoomValues[newIndex]
    } else {
      // The current zoom is not one of the known levels: step from its insertion point
      val insertionIndex = -zoomIndex - 1
      // For example, a zoom between entries 2 and 3 gives insertion index 3, so zooming in picks
      // entry 3 and zooming out picks entry 2.
      val newIndex = (if (factor > 0) insertionIndex else insertionIndex - 1).coerceIn(zoomValues.indices)
      zoomValues[newIndex]
    }
    performScope.coroutineScope.launch {
      changeLocal(FleetFrontendSettingsKeys.zoomLevel, newZoom)
    }
  }
}
