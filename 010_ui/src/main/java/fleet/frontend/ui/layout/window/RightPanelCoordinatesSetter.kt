/*
 * Callback that records the right panel's latest layout coordinates into shared Compose state each
 * time it is positioned.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

import noria.ClosureContext

internal class RightPanelCoordinatesSetter(private val coordinates: MutableState<LayoutCoordinates?>) : Function2<ClosureContext, LayoutCoordinates, Unit> {
  override fun invoke(_onScope: ClosureContext, it: LayoutCoordinates) {
    coordinates.value = it
  }
}
