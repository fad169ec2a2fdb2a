/*
 * Callback that stores the layout coordinates it receives into shared mutable state for readers of
 * the panels' position.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import noria.ClosureContext

private class SearchAndDebugPanelsPositioner(
  val searchAndDebugPanelsCoordinates: MutableState<LayoutCoordinates?>,
) : (ClosureContext, LayoutCoordinates) -> Unit {
  override fun invoke(
    context: ClosureContext,
    layoutCoordinates: LayoutCoordinates,
  ) {
    // Each call overwrites the previous coordinates, and the context argument is not used.
    searchAndDebugPanelsCoordinates.value = layoutCoordinates
  }
}
