/*
 * Decides whether an unhandled key press should beep by building a one-keystroke chord from the
 * pressed key and the current modifier state, then checking it first against the exclude list and
 * then against the include list.
 */
package fleet.frontend.ui.root

import fleet.frontend.UnhandledInputBeepConfiguration
import noria.ui.events.Chord
import noria.ui.events.Input
import noria.ui.events.KeyboardModifiers
import noria.windowManagement.api.Event
import noria.windowManagement.extensions.WindowEvent
import noria.windowManagement.extensions.key

internal class BeepKeyboardInputLambda(
  private val beepConfiguration: UnhandledInputBeepConfiguration,
) : Function1<Event<WindowEvent.KeyboardInput>, Boolean> {
  override fun invoke(keyboardInputEvent: Event<WindowEvent.KeyboardInput>): Boolean {
    val pressedChord: Chord = Chord(listOf(Input.Keystroke(keyboardInputEvent.key,
        KeyboardModifiers.state)))
    // The configuration must be the Complex variant, or this cast throws; a null exclude list
    // excludes nothing.
    val excluded = (beepConfiguration as UnhandledInputBeepConfiguration.Complex).excluded
    val isExcluded = if (excluded != null) {
      excluded.contains(pressedChord)
    } else {
      false
    }
    // Excluded chords never beep; otherwise beep if no include list is set or the chord is in it.
    return if (!isExcluded) {
      // For example, with no exclude list and an include list holding only Escape, pressing Escape
      // beeps and every other chord stays silent.
      val included = beepConfiguration.included
      if (included != null) {
        included.contains(pressedChord)
      } else {
        true
      }
    } else {
      false
    }
  }
}
