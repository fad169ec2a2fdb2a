package fleet.frontend.ui.layout.window

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

import noria.ClosureContext

/**
 * Unlike the right-panel setter, this state is non-nullable, so its owner must seed it with real
 * coordinates.
 */
internal class MainPanelCoordinatesSetter(private val coordinates: MutableState<LayoutCoordinates>) : Function2<ClosureContext, LayoutCoordinates, Unit> {
  override fun invoke(_onScope: ClosureContext, it: LayoutCoordinates) {
    coordinates.value = it
  }
}
