/*
 * Writes each LayoutCoordinates reported by global positioning into the shared state, replacing
 * the previous value, so readers of that state see the latest placement.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

import noria.ClosureContext

internal class StoreBottomPanelCoordinates(private val coordinates: MutableState<LayoutCoordinates?>) :
  (ClosureContext, LayoutCoordinates) -> Unit {
  override fun invoke(onGloballyPositioned: ClosureContext, it: LayoutCoordinates) {
    coordinates.value = it
  }
}
