package fleet.frontend.lang.joinLines

import andel.editor.EditorCommandType
import andel.editor.MutableEditor
import andel.editor.runForEachCaret
import andel.operation.Operation
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.lang.JoinLinesHandlerEntity

/** The registered Join Lines handlers that apply to [editor], FIRST ones first. */
private fun joinLinesHandlers(editor: MutableEditor): List<JoinLinesHandler> =
  if (!DbContext.isBound()) emptyList()
  else byEntityType(JoinLinesHandlerEntity::class).sortedBy { it.priority }.map { it.handler }.filter { it.isApplicableFor(editor) }

/**
 * Join Lines: at each caret, the caret's line and the next one (or every line of the selection)
 * become one. For each line break, from the last one up, the handlers are asked first; when none
 * joins, the break and the whitespace around it become one space (none next to an empty line).
 */
fun MutableEditor.joinLines() {
  command(EditorCommandType.EDIT) {
    val handlers = joinLinesHandlers(this)
    runForEachCaret {
      val caret = currentCaret
      val startText = document.text
      val firstLine = startText.lineAtCharOffset(caret.selectionStart).lineNumber
      val lastSelected = startText.lineAtCharOffset(caret.selectionEnd).lineNumber
      val lastLine = maxOf(lastSelected, firstLine + 1).coerceAtMost(startText.linesCount() - 1)
      for (upper in (lastLine - 1) downTo firstLine) {
        val text = document.text
        val upperLine = text.line(upper)
        val lowerLine = text.line(upper + 1)
        val chars = text.charSequence()
        var before = upperLine.toChar
        while (before > upperLine.fromChar && chars[(before - 1).toInt()].let { it == ' ' || it == '\t' }) before--
        var after = lowerLine.fromChar
        while (after < lowerLine.toChar && chars[after.toInt()].let { it == ' ' || it == '\t' }) after++
        if (handlers.any { handler -> with(handler) { beforeBreaksDeletion(before, after) } }) continue
        val joiner = if (before == upperLine.fromChar || after == lowerLine.toChar) "" else " "
        document.edit(Operation.replaceAt(before, text.substring(before, after), joiner, text.charsCount()))
      }
    }
  }
}
