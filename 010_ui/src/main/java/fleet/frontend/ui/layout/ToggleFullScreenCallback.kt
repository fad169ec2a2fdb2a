package fleet.frontend.ui.layout

import noria.model.PerformScope
import noria.model.Requirement
import noria.windowManagement.api.Window

/** Performing Toggle Full Screen: the window of the context leaves full screen if it [fullScreen], else enters it. */
internal class ToggleFullScreenCallback(
  private val toggleFullScreen: Requirement<Window>,
  private val fullScreen: Boolean,
) : (PerformScope) -> Unit {
  override fun invoke(scope: PerformScope) {
    scope.getValue(toggleFullScreen).fullScreen = !fullScreen
  }
}
