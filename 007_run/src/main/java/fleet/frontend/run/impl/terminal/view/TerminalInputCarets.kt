package fleet.frontend.run.impl.terminal.view

import andel.editor.CaretPosition
import andel.editor.MutableEditor
import andel.editor.moveAllCarets

/**
 * Keeps every caret and selection end of the terminal input [editor] within [prefixLength, textLength]: none lands
 * inside the prompt that the input's text starts with.
 */
internal fun adjustTerminalInputCarets(editor: MutableEditor, prefixLength: Int, textLength: Long) {
  fun Long.fixOffset() = coerceIn(prefixLength.toLong(), textLength)
  editor.moveAllCarets {
    it.copy(position = CaretPosition(it.offset.fixOffset(), it.position.selectionStart.fixOffset(), it.position.selectionEnd.fixOffset()))
  }
}
