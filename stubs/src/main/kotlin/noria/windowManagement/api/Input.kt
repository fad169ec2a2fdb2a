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
  Home("home"), End("end"), PageUp("page_up"), PageDown("page_down"), Insert("insert"),
  A("a"), B("b"), C("c"), D("d"), E("e"), F("f"), G("g"), H("h"), I("i"), J("j"), K("k"), L("l"), M("m"),
  N("n"), O("o"), P("p"), Q("q"), R("r"), S("s"), T("t"), U("u"), V("v"), W("w"), X("x"), Y("y"), Z("z"),
  Digit0("0"), Digit1("1"), Digit2("2"), Digit3("3"), Digit4("4"), Digit5("5"), Digit6("6"), Digit7("7"), Digit8("8"), Digit9("9"),
  F1("f1"), F2("f2"), F3("f3"), F4("f4"), F5("f5"), F6("f6"), F7("f7"), F8("f8"), F9("f9"), F10("f10"), F11("f11"), F12("f12"),
  Comma("comma"), Period("period"), Slash("slash"), Backslash("backslash"), Semicolon("semicolon"), Quote("quote"),
  Minus("minus"), Equals("equals"), BracketLeft("open_bracket"), BracketRight("close_bracket"), Backquote("backquote");

  companion object
}

enum class MouseButton { Left, Right, Middle, Back, Forward }

enum class ElementState { Pressed, Released }

enum class EventHandlerResult { Handled, Unhandled }

/** Whether this is the state of a key going down. */
fun ElementState.isDown(): Boolean = this == ElementState.Pressed

/** A key going down or up: the key where it physically lies on the keyboard, and the modifiers held. */
data class KeyStrokeEvent(val physicalKey: Key, val type: ElementState, val modifiers: ModifiersState = ModifiersState.NONE)
