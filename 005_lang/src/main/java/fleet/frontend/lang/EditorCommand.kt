package fleet.frontend.lang

import andel.editor.CaretPosition
import andel.editor.EditorCommandType
import andel.editor.MutableEditor
import andel.editor.moveAllCarets

/** Caret commands that the language actions run by name (see [execute]). */
enum class EditorCommand {
  /** Each caret goes to the end of its line, dropping its selection. */
  MoveToLineEnd,
}

fun MutableEditor.execute(command: EditorCommand) {
  when (command) {
    EditorCommand.MoveToLineEnd -> command(EditorCommandType.NAVIGATION) {
      moveAllCarets { caret -> caret.move(CaretPosition(document.text.lineAtCharOffset(caret.offset).toChar)) }
    }
  }
}
