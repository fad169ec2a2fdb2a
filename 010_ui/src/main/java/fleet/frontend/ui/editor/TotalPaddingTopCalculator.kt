/*
 * Computes the editor's total top padding as the fixed padding plus the measured height of the
 * overlaid search and debug panels.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

private class TotalPaddingTopCalculator(
  private val paddingTop: Dp,
  private val currentDensity: Density,
  private val searchAndDebugPanelsCoordinates: MutableState<LayoutCoordinates?>,
) : () -> Dp {
  override fun invoke(): Dp {
    // The measured height is in pixels and is 0 before layout; e.g. 48px at density 2 adds 24dp to
    // the fixed padding.
    val topPaddingHeightFromOverlaidPanels = searchAndDebugPanelsCoordinates.value?.size?.height ?: 0
    val totalTopPaddingPx = paddingTop + with(currentDensity) { topPaddingHeightFromOverlaidPanels.toDp() }
    return totalTopPaddingPx
  }
}
