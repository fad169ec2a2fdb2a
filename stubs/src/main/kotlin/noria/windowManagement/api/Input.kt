// Stand-in for the host's window-manager input types: keys, modifiers, mouse buttons, element states.
package noria.windowManagement.api

enum class ModifierKey(val value: String) {
  SHIFT("shift"), CONTROL("control"), ALT("alt"), META("meta");

  companion object
}

/** The modifiers held at an input event. */
@kotlinx.serialization.Serializable
data class ModifiersState(val modifierKeys: Set<ModifierKey> = emptySet()) {
  infix fun has(key: ModifierKey): Boolean = key in modifierKeys
  fun isPressed(key: ModifierKey): Boolean = key in modifierKeys
  val shift: Boolean get() = ModifierKey.SHIFT in modifierKeys
  val control: Boolean get() = ModifierKey.CONTROL in modifierKeys
  val alt: Boolean get() = ModifierKey.ALT in modifierKeys
  val meta: Boolean get() = ModifierKey.META in modifierKeys

  companion object {
    val NONE: ModifiersState = ModifiersState()
  }
}

enum class Key(val identifier: String) {
  DirectionUp("up"), DirectionDown("down"), DirectionLeft("left"), DirectionRight("right"),
  Escape("escape"), Tab("tab"), Enter("enter"), Backspace("backspace"), Delete("delete"), Space("space"),
  Home("home"), End("end"), PageUp("page_up"), PageDown("page_down");

  companion object
}

enum class MouseButton { Left, Right, Middle, Back, Forward }

enum class ElementState { Pressed, Released }

enum class EventHandlerResult { Handled, Unhandled }

/** Whether this is the state of a key going down. */
fun ElementState.isDown(): Boolean = this == ElementState.Pressed

/** A key going down or up: the key where it physically lies on the keyboard, and the modifiers held. */
data class KeyStrokeEvent(val physicalKey: Key, val type: ElementState, val modifiers: ModifiersState = ModifiersState.NONE)
