package fleet.frontend.settings.layout

import noria.ClosureContext
import noria.StateCell

private class SelectedKeyUpdater(
  private val selectedKeyState: StateCell<Any?>,
) : Function2<ClosureContext, Any?, Unit> {
  /**
   * Replaces the key outright. The previous value and closureContext are ignored.
   */
  override fun invoke(closureContext: ClosureContext, newKeyState: Any?) {
    selectedKeyState.update { newKeyState }
  }
}
