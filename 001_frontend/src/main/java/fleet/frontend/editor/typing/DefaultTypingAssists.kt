package fleet.frontend.editor.typing

import andel.editor.CaretPosition
import andel.editor.TransientEditor
import andel.editor.handleDefaultTyping
import andel.editor.move
import andel.operation.Operation
import andel.text.TextRange

/**
 * The assists that run after the language ones: plain typing and plain deletion at the caret.
 * Each applies when no assist before it stopped the propagation.
 */
object DefaultTypingAssists {
  val onChar: List<TypingAssist> = listOf(
    TypingAssist("default-typing", TypingAssistTrigger.Chars(""), TypingAssistsPriority.MIN, SelectionType.any, emptyList()) {
      handleDefaultTyping(it.input)
      TypingAssistPropagationResult.Stop
    }
  )

  val onDelete: List<TypingAssist> = listOf(
    TypingAssist("default-delete", TypingAssistTrigger.Delete, TypingAssistsPriority.MIN, SelectionType.any, emptyList()) {
      deleteAtCaret(forward = true)
      TypingAssistPropagationResult.Stop
    }
  )

  val onBackspace: List<TypingAssist> = listOf(
    TypingAssist("default-backspace", TypingAssistTrigger.Backspace, TypingAssistsPriority.MIN, SelectionType.any, emptyList()) {
      deleteAtCaret(forward = false)
      TypingAssistPropagationResult.Stop
    }
  )

  /** Deletes the selection of the caret, else the character after it ([forward]) or before it. */
  private fun TransientEditor.deleteAtCaret(forward: Boolean) {
    val caret = currentCaret
    val text = document.text
    val range = when {
      caret.hasSelection() -> caret.selection
      forward -> TextRange(caret.offset, minOf(caret.offset + 1, text.charsCount()))
      else -> TextRange(maxOf(caret.offset - 1, 0L), caret.offset)
    }
    if (range.start == range.end) return
    document.edit(Operation.deleteAt(range.start, text.substring(range.start, range.end), text.charsCount()))
    multiCaret.moveCarets(listOf(caret.move(CaretPosition(range.start))))
  }
}
