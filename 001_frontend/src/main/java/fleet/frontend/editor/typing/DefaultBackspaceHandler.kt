package fleet.frontend.editor.typing

import andel.editor.Caret
import andel.editor.TransientEditor

/**
 * The last handler of every delete chain: deletes the caret's selection, else the character before
 * the caret (backspace) or after it (delete), as the default assists do.
 */
object DefaultBackspaceHandler : BackspaceHandler() {
  override val priority: Int get() = Int.MIN_VALUE

  override suspend fun TransientEditor.handleDelete(caret: Caret, backward: Boolean) {
    (if (backward) DefaultTypingAssists.onBackspace else DefaultTypingAssists.onDelete)
      .forEach { it.handler(this, TypingAssistArgument.notAChar) }
  }
}
