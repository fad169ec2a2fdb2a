package fleet.frontend.run.impl.terminal.view.keyencoder

import noria.windowManagement.api.Key
import noria.windowManagement.api.ModifierKey
import noria.windowManagement.api.ModifiersState

/**
 * The bytes a terminal receives for a key that types no character (arrows, editing and paging
 * keys), in the usual VT sequences; null for a key it has no sequence for.
 */
class TerminalKeyEncoder(private val applicationCursorKeys: Boolean = false) {
  private val codes: Map<KeyAndModifier, ByteArray> = buildMap {
    val none = ModifiersState()
    val cursorPrefix = if (applicationCursorKeys) "\u001bO" else "\u001b["
    put(KeyAndModifier(Key.DirectionUp, none), (cursorPrefix + "A").encodeToByteArray())
    put(KeyAndModifier(Key.DirectionDown, none), (cursorPrefix + "B").encodeToByteArray())
    put(KeyAndModifier(Key.DirectionRight, none), (cursorPrefix + "C").encodeToByteArray())
    put(KeyAndModifier(Key.DirectionLeft, none), (cursorPrefix + "D").encodeToByteArray())
    put(KeyAndModifier(Key.Home, none), (cursorPrefix + "H").encodeToByteArray())
    put(KeyAndModifier(Key.End, none), (cursorPrefix + "F").encodeToByteArray())
    put(KeyAndModifier(Key.Escape, none), byteArrayOf(0x1B))
    put(KeyAndModifier(Key.Tab, none), byteArrayOf(0x09))
    put(KeyAndModifier(Key.Tab, ModifiersState(setOf(ModifierKey.SHIFT))), "\u001b[Z".encodeToByteArray())
    put(KeyAndModifier(Key.Enter, none), byteArrayOf(0x0D))
    put(KeyAndModifier(Key.Backspace, none), byteArrayOf(0x7F))
    put(KeyAndModifier(Key.Delete, none), "\u001b[3~".encodeToByteArray())
    put(KeyAndModifier(Key.PageUp, none), "\u001b[5~".encodeToByteArray())
    put(KeyAndModifier(Key.PageDown, none), "\u001b[6~".encodeToByteArray())
    put(KeyAndModifier(Key.Space, none), byteArrayOf(0x20))
    put(KeyAndModifier(Key.Space, ModifiersState(setOf(ModifierKey.CONTROL))), byteArrayOf(0x00))
  }

  /** The sequence of a key event's key; none when the event names no key. */
  @JvmName("getCodeOfKeyOrNull")
  fun getCode(key: Key?, modifiers: ModifiersState): ByteArray? = key?.let { getCode(it, modifiers) }

  fun getCode(key: Key, modifiers: ModifiersState): ByteArray? {
    codes[KeyAndModifier(key, modifiers)]?.let { return it }
    // Alt sends ESC before the key's own sequence.
    if (modifiers.alt) {
      val rest = ModifiersState(modifiers.modifierKeys - ModifierKey.ALT)
      return codes[KeyAndModifier(key, rest)]?.let { byteArrayOf(0x1B) + it }
    }
    return null
  }
}
