package fleet.frontend.editor.typing

import andel.editor.Caret
import andel.editor.TransientEditor
import andel.editor.handleDefaultTyping

/**
 * The last handler of every typing chain: types the character at the caret, replacing its
 * selection.
 */
object DefaultTypingHandler : TypingHandler() {
  override val priority: Int get() = Int.MIN_VALUE

  override suspend fun TransientEditor.handleTyping(caret: Caret, typedChar: Char) {
    handleDefaultTyping(typedChar.toString())
  }
}
