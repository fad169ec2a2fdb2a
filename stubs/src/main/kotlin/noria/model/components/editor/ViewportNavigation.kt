// Stand-in for the host's viewport-aware editor commands: moving carets by lines and pages, columns, clicks, rectangular selection, copy and cut.
package noria.model.components.editor

import andel.editor.Caret
import andel.editor.CaretPosition
import andel.editor.Editor
import andel.editor.EditorCommandType
import andel.editor.EditorLayout
import andel.editor.MutableEditor
import andel.editor.carets
import andel.editor.moveCarets
import andel.text.Text
import andel.text.TextRange
import androidx.compose.ui.unit.DpOffset
import noria.ui.components.editor.IEditorViewport

/** Where a caret goes, given what the editor shows: the new caret (it may remember its column). */
typealias ViewportNavigation = (editor: Editor, caret: Caret, viewport: IEditorViewport) -> Caret

/** The column of [offset] in its line (tabs count as one column). */
fun offsetToVCol(layout: EditorLayout, text: Text, offset: Long, viewport: IEditorViewport?): Long {
  val lines = text.lines()
  return offset - lines.lineStartOffset(lines.offsetToLineNumber(offset))
}

/** The offset at column [vCol] of [line] (its end when the line is shorter; the text's end past the last line). */
fun offsetAtLine(text: Text, line: Long, vCol: Long, layout: EditorLayout, viewport: IEditorViewport?): Long {
  val lines = text.lines()
  if (line < 0) return 0L
  if (line >= lines.linesCount()) return text.charsCount()
  val start = lines.lineStartOffset(line)
  return minOf(start + vCol, lines.lineEndOffset(line))
}

private fun verticalMove(lineDelta: (IEditorViewport) -> Long): ViewportNavigation = { editor, caret, viewport ->
  val text = editor.document.text
  val lines = text.lines()
  val line = lines.offsetToLineNumber(caret.offset)
  val vCol = caret.vCol ?: (caret.offset - lines.lineStartOffset(line))
  val target = line + lineDelta(viewport)
  val offset = when {
    target < 0 -> 0L
    target >= lines.linesCount() -> text.charsCount()
    else -> minOf(lines.lineStartOffset(target) + vCol, lines.lineEndOffset(target))
  }
  caret.move(CaretPosition(offset), vCol)
}

private fun IEditorViewport.linesPerPage(): Long =
  if (lineHeight.value <= 0f) 1L else maxOf(1L, ((bottom - top).value / lineHeight.value).toLong())

val up: ViewportNavigation = verticalMove { -1L }
val down: ViewportNavigation = verticalMove { 1L }
/** Up by a logical line, whatever is folded or wrapped (for adding carets). */
val upHard: ViewportNavigation = verticalMove { -1L }
val downHard: ViewportNavigation = verticalMove { 1L }
val pageUp: ViewportNavigation = verticalMove { -it.linesPerPage() }
val pageDown: ViewportNavigation = verticalMove { it.linesPerPage() }

/** Moves every caret by [navigation]; with [keepSelection] the selection stretches from its anchor to the new offset. */
fun MutableEditor.navigateAllCarets(navigation: ViewportNavigation, viewport: IEditorViewport, keepSelection: Boolean = false) {
  val editor = this
  moveCarets(carets.map { caret ->
    val moved = navigation(editor, caret, viewport)
    if (keepSelection) caret.move(caret.position.move(moved.offset, true), moved.vCol) else moved
  })
}

/** Adds a caret where [navigation] takes the outermost caret (above for up, below for down). */
fun MutableEditor.addCaret(navigation: ViewportNavigation, viewport: IEditorViewport) {
  val sorted = carets.sortedBy { it.offset }
  if (sorted.isEmpty()) return
  val candidates = listOf(sorted.first(), sorted.last()).map { navigation(this, it, viewport) }
  val existing = sorted.map { it.offset }.toSet()
  val target = candidates.firstOrNull { it.offset !in existing } ?: return
  multiCaret.addCarets(listOf(Caret(CaretPosition(target.offset), vCol = target.vCol)))
}

private fun isWordChar(c: Char): Boolean = c.isLetterOrDigit() || c == '_'

/** The word at [offset]; with [honorCamelHumps] only the hump of a camel-case word. */
private fun wordAt(text: String, offset: Int, honorCamelHumps: Boolean): IntRange {
  var start = offset
  var end = offset
  while (start > 0 && isWordChar(text[start - 1]) && !(honorCamelHumps && text[start].isUpperCase() && text[start - 1].isLowerCase())) start--
  while (end < text.length && isWordChar(text[end]) && !(honorCamelHumps && end > offset && text[end].isUpperCase())) end++
  return start until end
}

/**
 * Puts the caret where the user clicked: with [originOffset] the selection runs from it to the click,
 * [expandSelection] grows it to the word or line, and [isPressedTypingBuffer] adds a caret (or removes the one there)
 * next to [originalCaretPositions].
 */
fun MutableEditor.clickAtOffset(
  caretPositionOffset: Long,
  honorCamelHumps: Boolean,
  expandSelection: ExpandSelectionMode = ExpandSelectionMode.EXACT,
  originOffset: Long? = null,
  isPressedTypingBuffer: Boolean = false,
  originalCaretPositions: List<CaretPosition> = emptyList(),
) {
  val text = document.text
  val string = text.toString()
  val offset = caretPositionOffset.coerceIn(0L, text.charsCount())
  val from = originOffset?.coerceIn(0L, text.charsCount()) ?: offset
  val lines = text.lines(true)
  val (start, end) = when (expandSelection) {
    ExpandSelectionMode.NONE, ExpandSelectionMode.EXACT -> minOf(from, offset) to maxOf(from, offset)
    ExpandSelectionMode.WORD -> {
      val a = wordAt(string, minOf(from, offset).toInt(), honorCamelHumps)
      val b = wordAt(string, maxOf(from, offset).toInt(), honorCamelHumps)
      a.first.toLong() to (b.last + 1).toLong()
    }
    ExpandSelectionMode.LINE ->
      lines.lineStartOffset(lines.offsetToLineNumber(minOf(from, offset))) to lines.lineEndOffset(lines.offsetToLineNumber(maxOf(from, offset)))
  }
  val caretOffset = if (offset < from) start else end
  val position = CaretPosition(caretOffset, start, end)
  if (isPressedTypingBuffer) {
    val kept = originalCaretPositions.ifEmpty { carets.map { it.position } }
    val clicked = kept.filter { it.offset == offset && !it.hasSelection() }
    val positions = if (clicked.isNotEmpty() && kept.size > 1) kept - clicked.toSet() else kept + position
    val carets = positions.distinct().map { Caret(it) }
    multiCaret.removeCarets(this.carets)
    multiCaret.addCarets(carets)
  }
  else {
    val caret = carets.firstOrNull() ?: Caret(position)
    multiCaret.removeCarets(carets.drop(1))
    moveCarets(listOf(caret.move(position)))
  }
}

/** A column selection from the start of [offset]'s drag at [startPoint] to [endPoint]: one caret per line. */
fun MutableEditor.selectRectangle(offset: Long, startPoint: DpOffset, endPoint: DpOffset, viewport: IEditorViewport) {
  val text = document.text
  val lines = text.lines()
  val endOffset = viewport.pointToOffset(endPoint)
  val startLine = lines.offsetToLineNumber(offset)
  val endLine = lines.offsetToLineNumber(endOffset.coerceIn(0L, text.charsCount()))
  val startCol = offset - lines.lineStartOffset(startLine)
  val endCol = if (viewport.spaceWidth.value > 0f) maxOf(0L, ((endPoint.x - startPoint.x).value / viewport.spaceWidth.value).toLong() + startCol)
               else endOffset - lines.lineStartOffset(endLine)
  val positions = (minOf(startLine, endLine)..maxOf(startLine, endLine)).map { line ->
    val lineStart = lines.lineStartOffset(line)
    val lineEnd = lines.lineEndOffset(line)
    val a = minOf(lineStart + startCol, lineEnd)
    val b = minOf(lineStart + endCol, lineEnd)
    CaretPosition(b, minOf(a, b), maxOf(a, b))
  }
  multiCaret.removeCarets(carets)
  multiCaret.addCarets(positions.map { Caret(it) })
}

/** The ranges to copy: each caret's selection, or its whole line (with the break) when it selects nothing. */
private fun Editor.copyRanges(): List<TextRange> {
  val lines = document.text.lines(true)
  return carets.sortedBy { it.offset }.map { c ->
    if (c.hasSelection()) c.selection
    else {
      val line = lines.offsetToLineNumber(c.offset)
      TextRange(lines.lineStartOffset(line), lines.lineEndOffset(line))
    }
  }
}

/** The text to copy, one piece per caret. */
fun MutableEditor.copyWithExpandNoSelection(): List<String> = copyRanges().map { document.text.substring(it) }

/** Removes (one undoable edit) and gives the text to cut, one piece per caret. */
fun MutableEditor.cutWithExpandNoSelection(): List<String> {
  val ranges = copyRanges()
  val texts = ranges.map { document.text.substring(it) }
  command(EditorCommandType.EDIT) {
    for (r in ranges.distinct().sortedByDescending { it.start }) {
      if (r.start < r.end) document.edit(document.text.deleteOperation(r.start, r.end))
    }
  }
  return texts
}
