// Stand-in for the terminal emulator's type-ahead (com.jediterm.core.typeahead.TerminalTypeAheadManager): it takes the
// keys typed into a terminal to predict their echo; this stand-in predicts nothing, it only keeps the keys seen.
package com.jediterm.core.typeahead

class TerminalTypeAheadManager {
  /** A key typed into the terminal: a printable char, or another key sequence. */
  sealed class TypeAheadEvent {
    data class Char(val char: kotlin.Char) : TypeAheadEvent()
    data class Other(val bytes: ByteArray) : TypeAheadEvent()

    companion object {
      /** The keys in [bytes] as the terminal receives them. */
      fun fromByteArray(bytes: ByteArray): List<TypeAheadEvent> {
        val text = bytes.decodeToString()
        return if (text.all { it >= ' ' && it != '\u007f' }) text.map { Char(it) } else listOf(Other(bytes))
      }
    }
  }

  private val pending = ArrayList<TypeAheadEvent>()

  @Synchronized
  fun onKeyEvent(event: TypeAheadEvent) {
    pending.add(event)
  }

  /** Forgets the keys seen so far. */
  @Synchronized
  fun debounce() {
    pending.clear()
  }
}
