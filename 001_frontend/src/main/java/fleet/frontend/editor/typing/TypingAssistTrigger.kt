/*
 * Defines which input event can trigger a typing assist: a set of characters, Enter, Backspace or
 * Delete, each deciding through accepts whether a typed character should fire it.
 */
package fleet.frontend.editor.typing

sealed class TypingAssistTrigger {
  data class Chars(val characters: String) : TypingAssistTrigger() {
    override fun toString(): String = "Characters($characters)"

    /**
     * An empty set matches every typed character.
     */
    override fun accepts(typingChar: Char): Boolean = (characters == "") || characters.contains(typingChar)
  }

  data object Enter : TypingAssistTrigger() {
    override fun accepts(typingChar: Char): Boolean = typingChar == '\n'
  }

  data object Backspace : TypingAssistTrigger() {
    override fun accepts(typingChar: Char): Boolean = false
  }

  data object Delete : TypingAssistTrigger() {
    override fun accepts(typingChar: Char): Boolean = false
  }

  abstract fun accepts(typingChar: Char): Boolean
}
