package fleet.frontend.settings.layout

import noria.ReadScope
import noria.StateCell

private class SelectedKeyReader(
  private val selectedKeyState: StateCell<Any?>,
) : Function1<ReadScope, Any?> {
  /**
   * Returns the selected key currently held in selectedKeyState.
   */
  override fun invoke(readScope: ReadScope): Any? {
    return readScope.read(selectedKeyState)
  }
}

/** What a settings row's focus binding reads as the focused place: the key held in [selectedKeyState]. */
@Suppress("UNCHECKED_CAST")
internal fun FocusBindingFirstLambda(selectedKeyState: StateCell<*>): (ReadScope) -> Any? =
  SelectedKeyReader(selectedKeyState as StateCell<Any?>)
