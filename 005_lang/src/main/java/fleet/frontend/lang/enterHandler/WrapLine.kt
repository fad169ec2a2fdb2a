package fleet.frontend.lang.enterHandler

import andel.editor.CaretPosition
import andel.editor.EditorCommandType
import andel.editor.MutableEditor
import andel.editor.defaultGroupKey
import andel.editor.handleDefaultTyping
import andel.editor.moveAllCarets
import andel.editor.runForEachCaret
import andel.undo.UndoGroupKey
import fleet.ast.syntaxDocumentComponents
import fleet.frontend.lang.IndentingMode
import fleet.frontend.lang.indent.PreserveLineOffsetIndenter
import fleet.frontend.lang.indent.insertDesiredIndentAtCarets

/**
 * Enter: breaks the line at each caret (replacing its selection) as one command. The language's
 * enter handlers run before the break and again after it, and the new lines get their indent.
 */
fun MutableEditor.wrapLine(undoGroupKey: UndoGroupKey? = null) {
  command(EditorCommandType.EDIT, undoGroupKey ?: defaultGroupKey(EditorCommandType.EDIT)) {
    val handlers = document.enterHandlers
    runForEachCaret {
      for (handler in handlers) with(handler) { preprocessEnter() }
      handleDefaultTyping("\n")
      // A document with no syntax tree (plain text) has no indenter to ask: the new line keeps the indent of the line broken.
      if (document.syntaxDocumentComponents.isEmpty()) handleDefaultTyping(PreserveLineOffsetIndenter.indent(currentCaret.offset, document.text, IndentingMode.ADJUST_ON_ENTER).indent)
    }
    insertDesiredIndentAtCarets()
    // The indent goes in at the caret, which stays before it: a caret on a new blank line goes past it.
    moveAllCarets { caret ->
      val line = document.text.lineAtCharOffset(caret.offset)
      if (caret.offset == line.fromChar && document.text.substring(line.fromChar, line.toChar).isBlank()) caret.move(CaretPosition(line.toChar)) else null
    }
    runForEachCaret {
      for (handler in handlers) with(handler) { postProcessEnter() }
    }
  }
}
