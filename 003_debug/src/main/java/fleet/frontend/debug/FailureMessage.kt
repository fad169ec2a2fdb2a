/*
 * Renders a failure's error text in the theme's warning colour inside the note hint popup, reading
 * the state cell on each invocation.
 */
package fleet.frontend.debug

import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import noria.NoriaContext
import noria.StateCell

private class FailureMessage(private val resultStateCell: StateCell<NoteInputState?>) : (NoriaContext) -> Unit {
  override fun invoke(
    scope: NoriaContext,
  ) {
    val inputResult = scope.read(resultStateCell)
    // A null state or any state that is not a failure draws nothing.
    if (inputResult is NoteInputState.Failure) {
      val error = inputResult.error
      val color = scope.getTheme()[ThemeKeys.textWarning]
      scope.UiText(
        error,
        color,
        modifier = scope.noteHintPopupModifier()
      )
    }
  }
}
