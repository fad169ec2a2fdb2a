package fleet.frontend.editor.actions

import andel.editor.Caret
import andel.editor.CaretPosition
import andel.editor.EditorCommandType
import andel.editor.MutableEditor
import andel.editor.carets
import andel.editor.moveCarets
import andel.operation.Op
import andel.operation.Operation
import andel.text.TextRange

/** Replaces each range by its text in one edit; the carets keep their places relative to the text around them. */
private fun MutableEditor.replaceRanges(replacements: List<Pair<TextRange, String>>, moveCaret: (Caret, (Long) -> Long) -> CaretPosition = { c, map ->
  CaretPosition(map(c.offset), map(c.position.selectionStart), map(c.position.selectionEnd))
}) {
  val sorted = replacements.sortedBy { it.first.start }
  if (sorted.isEmpty()) return
  val text = document.text
  val ops = mutableListOf<Op>()
  var pos = 0L
  val applied = mutableListOf<Pair<TextRange, String>>()
  for ((range, s) in sorted) {
    if (range.start < pos) continue
    if (range.start > pos) ops.add(Op.Retain(range.start - pos))
    ops.add(Op.Replace(text.substring(range.start, range.end), s))
    applied.add(range to s)
    pos = range.end
  }
  if (text.charsCount() > pos) ops.add(Op.Retain(text.charsCount() - pos))
  val before = carets
  document.edit(Operation(ops))
  // An offset in a replaced range keeps its distance from the range's start (at most the new length); after it, it
  // shifts by what the edits before it added or removed.
  val map: (Long) -> Long = { offset ->
    var delta = 0L
    var result: Long? = null
    for ((range, s) in applied) {
      if (offset < range.start) break
      if (offset <= range.end) {
        result = range.start + delta + minOf(offset - range.start, s.length.toLong())
        // An offset at the end of a replaced (not merely inserted at) range stays at the end of its text.
        if (offset == range.end && range.end > range.start) result = range.start + delta + s.length
        break
      }
      delta += s.length - (range.end - range.start)
    }
    result ?: (offset + delta)
  }
  moveCarets(before.map { it.copy(position = moveCaret(it, map)) })
}

/**
 * Toggles the case of the selected text: upper case when it holds a lower-case letter, lower case
 * otherwise. Carets without a selection toggle the character after them.
 */
fun toggleCase(editor: MutableEditor) {
  editor.command(EditorCommandType.EDIT) {
    val text = editor.document.text
    val ranges = editor.carets.mapNotNull { c ->
      when {
        c.position.hasSelection() -> c.position.selection.let { TextRange(minOf(it.start, it.end), maxOf(it.start, it.end)) }
        c.offset < text.charsCount() -> TextRange(c.offset, c.offset + 1)
        else -> null
      }
    }.distinct()
    editor.replaceRanges(ranges.map { r ->
      val s = text.substring(r.start, r.end)
      r to (if (s.any { it.isLowerCase() }) s.uppercase() else s.lowercase())
    })
  }
}

/** The whole lines that the caret's selection covers (a selection ending at a line start leaves that line out). */
private fun MutableEditor.selectedLines(caret: Caret): TextRange {
  val lines = document.text.lines()
  val start = minOf(caret.position.selectionStart, caret.position.selectionEnd)
  val end = maxOf(caret.position.selectionStart, caret.position.selectionEnd)
  val firstLine = lines.offsetToLineNumber(start)
  var lastLine = lines.offsetToLineNumber(end)
  if (lastLine > firstLine && lines.lineStartOffset(lastLine) == end) lastLine -= 1
  return TextRange(lines.lineStartOffset(firstLine), lines.lineEndOffset(lastLine))
}

/**
 * Sorts by [comparator] the lines each selection covers, or all lines of the document when nothing
 * is selected.
 */
fun sortLines(editor: MutableEditor, comparator: Comparator<String>) {
  editor.command(EditorCommandType.EDIT) {
    val text = editor.document.text
    val ranges = editor.carets.filter { it.position.hasSelection() }.map { editor.selectedLines(it) }.distinct()
      .ifEmpty { listOf(TextRange(0L, text.charsCount().let { n -> if (n > 0 && text.substring(n - 1, n) == "\n") n - 1 else n })) }
    editor.replaceRanges(ranges.map { r ->
      r to text.substring(r.start, r.end).split("\n").sortedWith(comparator).joinToString("\n")
    })
  }
}

/**
 * Duplicates the selection after itself, or, for a caret without a selection, its line below it;
 * such a caret moves to the copy, in the same column.
 */
fun MutableEditor.duplicateLine() {
  command(EditorCommandType.EDIT) {
    val text = document.text
    val lines = text.lines()
    val copies = carets.map { c ->
      if (c.position.hasSelection()) {
        val end = maxOf(c.position.selectionStart, c.position.selectionEnd)
        val start = minOf(c.position.selectionStart, c.position.selectionEnd)
        c to (TextRange(end, end) to text.substring(start, end))
      }
      else {
        val line = lines.offsetToLineNumber(c.offset)
        val lineStart = lines.lineStartOffset(line)
        val lineEnd = lines.lineEndOffset(line)
        c to (TextRange(lineEnd, lineEnd) to "\n" + text.substring(lineStart, lineEnd))
      }
    }.distinctBy { it.second.first }
    val lineCarets = copies.filter { !it.first.position.hasSelection() }.associate { (c, copy) -> c.caretId to copy }
    replaceRanges(copies.map { it.second }) { c, map ->
      val copy = lineCarets[c.caretId]
      if (copy == null) CaretPosition(map(c.offset), map(c.position.selectionStart), map(c.position.selectionEnd))
      else {
        // The copy starts after the new line; the caret keeps its column there.
        val column = c.offset - lines.lineStartOffset(lines.offsetToLineNumber(c.offset))
        CaretPosition(map(copy.first.start) + 1 + column)
      }
    }
  }
}
