package fleet.frontend.run.impl.terminal.view

import andel.editor.MutableEditor

/**
 * Keeps every caret and selection end of the terminal input [editor] within [prefixLength, textLength]: none lands
 * inside the prompt that the input's text starts with.
 */
internal fun adjustTerminalInputCarets(editor: MutableEditor, prefixLength: Int, textLength: Long) =
  editor.adjustTerminalInputCarets(prefixLength.toLong(), textLength)
