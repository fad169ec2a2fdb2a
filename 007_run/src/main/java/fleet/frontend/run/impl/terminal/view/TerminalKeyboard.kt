/*
 * Sends terminal keyboard events first through the keymap state machine, then turns them into
 * bytes on the input channel if no triggered action returned STOP. A pressed key becomes ESC or
 * tab bytes, its layout character, or output from the key encoder. A typed character is sent as
 * UTF-8 unless it equals composableText. Whenever the event is consumed here, the window cursor is
 * hidden and STOP is returned. Key releases, other event types and keys the encoder cannot map
 * return CONTINUE.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.compose.foundation.input.InputEvent
import fleet.frontend.run.impl.terminal.view.keyencoder.TerminalKeyEncoder
import fleet.rpc.core.Blob
import kotlinx.coroutines.channels.SendChannel
import noria.model.Propagate
import noria.model.Trigger
import noria.ui.events.InputStateMachine
import noria.ui.events.KeyboardModifiers
import noria.windowManagement.api.ElementState
import noria.windowManagement.api.ModifierKey
import noria.windowManagement.api.Window
import noria.windowManagement.extensions.ALT_OPTION
import noria.windowManagement.extensions.CONTROL
import noria.windowManagement.extensions.Keys
import noria.windowManagement.extensions.SHIFT
import noria.windowManagement.extensions.getCodePoint
import noria.windowManagement.extensions.getKey
import noria.windowManagement.extensions.getWindowKeyboardInputState
import noria.windowManagement.extensions.setCursorVisible

fun processKeyboardInput(inputEvent: InputEvent,
                         input: SendChannel<Blob>,
                         composableText: String,
                         stateMachine: InputStateMachine,
                         terminalKeyEncoder: TerminalKeyEncoder,
                         window: Window,
                         useMacOptionAsMeta: Boolean,
                         actionPerformer: (Trigger) -> Propagate): Propagate {
  return run {
    if (inputEvent is InputEvent.RawKeyboardInput) {
      // Duplicate triggers are removed and the rest run lazily in order, so triggers after the
      // first one that returns STOP are never performed.
      stateMachine.consumeKeyboardInput(inputEvent.keyboardInputEvent) { keymapChordEvent ->
        keymapChordEvent.triggers
          .toSet()
          .asSequence()
          .map(actionPerformer)
          .firstOrNull { propagate -> propagate == Propagate.STOP } ?: Propagate.CONTINUE
      }
    } else if (inputEvent is InputEvent.RawCharacterTyped) {
      // The callback itself always continues, so any STOP here can only come from the state
      // machine.
      stateMachine.consumeReceivedCharacter(inputEvent = inputEvent.characterTyped) { Propagate.CONTINUE }
    } else {
      Propagate.CONTINUE
    }
  }.let { keymapPropagate ->
    if (keymapPropagate == Propagate.STOP) Propagate.STOP
    else {
      // Only presses produce bytes, so a release falls through to CONTINUE.
      if (inputEvent is InputEvent.RawKeyboardInput && inputEvent.keyboardInputEvent.getWindowKeyboardInputState() == ElementState.Pressed) {
        val keyCode = inputEvent.keyboardInputEvent.getKey()

        val codepoint = inputEvent.keyboardInputEvent.getCodePoint()
        @Suppress("NAME_SHADOWING") val string = codepoint?.let { Character.toString(it) }
        // A key whose character equals composableText sends nothing, but it still hides the cursor
        // and stops the event.
        if (composableText == string) {
          window.setCursorVisible(false)
          Propagate.STOP
        }
        else {
          @Suppress("NAME_SHADOWING")
              val code = when (keyCode) {
            Keys.escape -> byteArrayOf(0x1B)
            Keys.tab -> "\t".encodeToByteArray()
            else -> if (string != null) {
              // If Control is held or the string has more than one char, it is sent as is. A
              // single ISO control char goes to the encoder. With useMacOptionAsMeta, Option alone
              // or Option+Shift is encoded, but adding any other modifier sends the layout
              // character.
              if (string.length == 1 && !(KeyboardModifiers.state.has(ModifierKey.CONTROL))) {
                if (Character.isISOControl(string[0])) terminalKeyEncoder.getCode(keyCode, KeyboardModifiers.state)
                else if (useMacOptionAsMeta && KeyboardModifiers.state.has(ModifierKey.ALT_OPTION)) {
                  // only Option/Shift held: encode the key instead of sending the layout character
                  KeyboardModifiers.state.modifierKeys.none { modifierKey -> modifierKey != ModifierKey.ALT_OPTION && modifierKey != ModifierKey.SHIFT }
                    .let { isPrimaryLayerPressed ->
                      if (isPrimaryLayerPressed) terminalKeyEncoder.getCode(keyCode, KeyboardModifiers.state)
                      else string.encodeToByteArray()
                    }
                }
                else string.encodeToByteArray()
              }
              else string.encodeToByteArray()
            }
            else terminalKeyEncoder.getCode(keyCode, KeyboardModifiers.state)
          }

          // A null from the encoder means the key has no terminal code, so the event stays
          // unconsumed.
          if (code != null) {
            // trySend never suspends. If the channel is full or closed, the bytes are dropped.
            input.trySend(Blob(code))
            window.setCursorVisible(false)
            Propagate.STOP
          }
          else Propagate.CONTINUE
        }
      }
      else if (inputEvent is InputEvent.RawCharacterTyped) {
        window.setCursorVisible(false)
        val new = Character.toString(inputEvent.characterTyped.getCodePoint())

        // The cursor is hidden and STOP is returned even when the character matches composableText
        // and nothing is sent.
        if (composableText != new) {
          val code = new.encodeToByteArray()
          input.trySend(Blob(code))
        }

        Propagate.STOP
      }
      else Propagate.CONTINUE
    }
  }
}
