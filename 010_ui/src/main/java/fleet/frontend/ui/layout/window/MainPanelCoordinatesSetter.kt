package fleet.frontend.ui.layout.window

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

import noria.ClosureContext

/** Stores the main panel's latest layout coordinates; the state is null until the panel is first positioned. */
internal class MainPanelCoordinatesSetter(private val coordinates: MutableState<LayoutCoordinates?>) : Function2<ClosureContext, LayoutCoordinates, Unit> {
  override fun invoke(_onScope: ClosureContext, it: LayoutCoordinates) {
    coordinates.value = it
  }
}
