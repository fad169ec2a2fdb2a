// Stand-in for the host's input events as the UI hands them to input handlers.
package fleet.compose.foundation.input

import noria.ui.events.Chord
import noria.windowManagement.api.ElementState
import noria.windowManagement.api.Event
import noria.windowManagement.api.MouseButton
import noria.windowManagement.extensions.WindowEvent

sealed class InputEvent {
  /** A chord that the keymap matched. */
  data class KeymapChord(val chord: Chord) : InputEvent()
  class RawKeyboardInput(val keyboardInputEvent: Event<WindowEvent.KeyboardInput>) : InputEvent()
  class RawCharacterTyped(val characterTyped: String) : InputEvent()
  class RawMouseInput(val button: MouseButton, val state: ElementState) : InputEvent()
}
