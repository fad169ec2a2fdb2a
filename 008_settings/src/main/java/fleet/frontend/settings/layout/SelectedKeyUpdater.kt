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

/** What a settings row's focus binding does to focus a place: it holds its key in [selectedKeyState]. */
@Suppress("UNCHECKED_CAST")
internal fun FocusBindingSecondLambda(selectedKeyState: StateCell<*>): (ClosureContext, Any?) -> Unit =
  SelectedKeyUpdater(selectedKeyState as StateCell<Any?>)
