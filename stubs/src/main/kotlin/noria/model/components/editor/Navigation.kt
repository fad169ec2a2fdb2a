// Stand-in for the host's caret navigation and editing commands of the editor component: where each caret goes for a key, and the edits at carets.
package noria.model.components.editor

import andel.editor.Caret
import andel.editor.CaretPosition
import andel.editor.Editor
import andel.editor.EditorCommandType
import andel.editor.MutableEditor
import andel.editor.carets
import andel.editor.insertAtAllCarets
import andel.editor.moveCarets
import andel.editor.replaceAtAllCarets
import andel.editor.unfoldAtCarets
import andel.text.TextRange

/** Where a caret goes: the new position of [caret] in [editor]. */
typealias CaretNavigation = (editor: Editor, caret: Caret) -> CaretPosition

private fun Editor.length(): Long = document.text.charsCount()

private fun Editor.lineOf(offset: Long): Long = document.text.lines().offsetToLineNumber(offset)

private fun Editor.lineStart(offset: Long): Long = document.text.lines().lineStartOffset(lineOf(offset))

private fun Editor.lineEnd(offset: Long): Long = document.text.lines().lineEndOffset(lineOf(offset))

/** One char left; a selection collapses to its start. */
val left: CaretNavigation = { _, caret ->
  if (caret.hasSelection()) CaretPosition(caret.selectionStart) else CaretPosition(maxOf(0L, caret.offset - 1))
}

/** One char right; a selection collapses to its end. */
val right: CaretNavigation = { editor, caret ->
  if (caret.hasSelection()) CaretPosition(caret.selectionEnd) else CaretPosition(minOf(editor.length(), caret.offset + 1))
}

/** To the first non-blank char of the line, or to the line start when already there. */
val home: CaretNavigation = { editor, caret ->
  val start = editor.lineStart(caret.offset)
  val end = editor.lineEnd(caret.offset)
  val text = editor.document.text.substring(start, end)
  val firstNonBlank = start + text.indexOfFirst { !it.isWhitespace() }.let { if (it < 0) text.length else it }
  CaretPosition(if (caret.offset == firstNonBlank) start else firstNonBlank)
}

/** To the end of the line. */
val end: CaretNavigation = { editor, caret -> CaretPosition(editor.lineEnd(caret.offset)) }

val documentStart: CaretNavigation = { _, _ -> CaretPosition(0L) }

val documentEnd: CaretNavigation = { editor, _ -> CaretPosition(editor.length()) }

/** Selects the whole document. */
val selectAll: CaretNavigation = { editor, _ -> CaretPosition(editor.length(), 0L, editor.length()) }

/** Grows the selection to whole lines, taking the next line when it already covers whole lines. */
val expandSelectionLine: CaretNavigation = { editor, caret ->
  val lines = editor.document.text.lines(true)
  val start = lines.lineStartOffset(lines.offsetToLineNumber(caret.selectionStart))
  val lastLine = lines.offsetToLineNumber(if (caret.hasSelection()) maxOf(caret.selectionStart, caret.selectionEnd - 1) else caret.offset)
  val coversLines = caret.hasSelection() && caret.selectionStart == start && caret.selectionEnd == lines.lineEndOffset(lastLine)
  val endLine = if (coversLines) minOf(lastLine + 1, lines.linesCount() - 1) else lastLine
  val end = lines.lineEndOffset(endLine)
  CaretPosition(end, start, end)
}

/** Moves every caret by [navigation]; with [keepSelection] the selection stretches from its anchor to the new offset. */
fun MutableEditor.navigateAllCarets(navigation: CaretNavigation, keepSelection: Boolean = false) {
  val editor = this
  moveCarets(carets.map { caret ->
    // keeping the selection, the caret moves from its own offset (a selection does not collapse): Shift+Left extends it
    val target = navigation(editor, if (keepSelection) caret.copy(position = CaretPosition(caret.offset)) else caret)
    val position = if (keepSelection && !target.hasSelection()) caret.position.move(target.offset, true) else target
    caret.move(position)
  })
  unfoldAtCarets()
}

/** Adds a caret at [position] (keeping the others). */
fun MutableEditor.addCaret(position: CaretPosition) {
  multiCaret.addCarets(listOf(Caret(position)))
}

fun MutableEditor.selectAll() = navigateAllCarets(selectAll)

private fun MutableEditor.deleteAtCarets(range: (Caret) -> TextRange) {
  val ranges = carets.map { range(it) }.filter { it.start < it.end }.sortedByDescending { it.start }
  for (r in ranges) document.edit(document.text.deleteOperation(r.start, r.end))
}

/** Deletes from each caret to its line end (the line break when already there). */
fun MutableEditor.deleteToLineEnd() = deleteAtCarets { c ->
  val lineEnd = lineEnd(c.offset)
  TextRange(c.offset, if (lineEnd == c.offset) minOf(length(), c.offset + 1) else lineEnd)
}

/** Deletes from each caret's line start to the caret (the line break before when already there). */
fun MutableEditor.deleteToLineStart() = deleteAtCarets { c ->
  val lineStart = lineStart(c.offset)
  TextRange(if (lineStart == c.offset) maxOf(0L, c.offset - 1) else lineStart, c.offset)
}

/** Types [text] at every caret, replacing selections. */
fun MutableEditor.typeIn(text: String) = insertAtAllCarets(text)

/** Adjusts an editor after text was pasted into [ranges] (e.g. reindents it). */
fun interface EditorPasteProcessor {
  fun afterPaste(editor: MutableEditor, ranges: List<TextRange>)
}

private fun MutableEditor.pasted(before: List<Caret>, processors: List<EditorPasteProcessor>) {
  if (processors.isEmpty()) return
  val after = carets.associateBy { it.caretId }
  val ranges = before.mapNotNull { b -> after[b.caretId]?.let { a -> TextRange(minOf(b.selectionStart, a.offset), a.offset) } }
  processors.forEach { it.afterPaste(this, ranges) }
}

/** Pastes [text] at every caret, then lets [processors] adjust it (one undoable edit). */
fun MutableEditor.paste(text: String, processors: List<EditorPasteProcessor> = emptyList()) = command(EditorCommandType.EDIT) {
  val before = carets
  insertAtAllCarets(text)
  pasted(before, processors)
}

/** Pastes the text of a clipboard [content] (e.g. the X selection) at every caret; without text nothing is pasted. */
fun MutableEditor.paste(content: noria.windowManagement.api.ClipboardContent, processors: List<EditorPasteProcessor> = emptyList()) {
  val text = content.getForFormat(noria.windowManagement.api.Clipboard.textFormat) ?: return
  paste(text, processors)
}

/** Pastes one text per caret (all of them at each caret when the counts differ), then lets [processors] adjust it (one undoable edit). */
fun MutableEditor.pastePerCaret(texts: List<String>, processors: List<EditorPasteProcessor> = emptyList()) = command(EditorCommandType.EDIT) {
  val before = carets
  replaceAtAllCarets(texts)
  pasted(before, processors)
}
