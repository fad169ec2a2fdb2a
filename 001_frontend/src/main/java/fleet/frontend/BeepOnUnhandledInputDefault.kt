/*
 * Picks the default unhandled-input beep setting: Complex with the capslock and escape chords on
 * macOS, Never on every other platform.
 */
package fleet.frontend

import fleet.util.os.Os
import noria.ui.events.Chord

internal object BeepOnUnhandledInputDefault : () -> UnhandledInputBeepConfiguration {
    override fun invoke(): UnhandledInputBeepConfiguration =
        if (Os.isMac()) {
            val complexCapsLock =
                listOf("capslock", "escape")
                    .mapNotNull { text ->
                        Chord.fromKeymapRepresentation(text)
                            .getOrNull()
                    }
            UnhandledInputBeepConfiguration.Complex(complexCapsLock)
        }
        else {
            UnhandledInputBeepConfiguration.Never
        }
}
