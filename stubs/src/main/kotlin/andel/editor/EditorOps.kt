// Stand-in for the host's editor helpers (andel.editor.carets, moveCarets, insertAtAllCarets and the
// other caret and typing functions callers import from andel.editor).
package andel.editor

import andel.intervals.Interval
import andel.operation.Op
import andel.operation.Operation
import andel.operation.Sticky
import andel.operation.plus
import andel.text.Text
import andel.text.TextRange
import kotlinx.coroutines.runBlocking

val Editor.carets: List<Caret> get() = multiCaret.carets
val Editor.primaryCaret: Caret get() = multiCaret.primaryCaret
val MultiCaret.primaryCaretOffset: Long get() = primaryCaret.offset

/** The caret moved to [primaryCaretPosition]. */
fun Caret.move(primaryCaretPosition: CaretPosition, keepVCol: Boolean = false): Caret =
  copy(position = primaryCaretPosition, vCol = if (keepVCol) vCol else null)

fun Interval<*, *>.toRange(): TextRange = TextRange(from, to)

fun Text.substring(range: TextRange): String = substring(range.start, range.end)

/** Adds a caret at [position] and gives it. */
fun MutableEditor.addCaret(position: CaretPosition): Caret {
  val caret = Caret(position)
  multiCaret.addCarets(listOf(caret))
  return multiCaret.carets.firstOrNull { it.caretId == caret.caretId } ?: caret
}

fun MutableEditor.moveCarets(carets: Collection<Caret>) = multiCaret.moveCarets(carets)

/** Moves every caret through [f]. */
/** Moves every caret to where [f] puts it; a caret for which [f] gives null stays where it is. */
fun MutableEditor.moveAllCarets(f: (Caret) -> Caret?) = multiCaret.moveCarets(multiCaret.carets.map { f(it) ?: it })

/** Replaces all carets by carets at [positions]; the last becomes primary. */
fun MutableEditor.setCarets(positions: List<CaretPosition>) {
  if (positions.isEmpty()) return
  val old = multiCaret.carets
  val primary = multiCaret.primaryCaret
  val moved = primary.move(positions.last())
  multiCaret.moveCarets(listOf(moved))
  multiCaret.removeCarets(old.filter { it.caretId != primary.caretId })
  multiCaret.addCarets(positions.dropLast(1).map { Caret(it) })
  multiCaret.setPrimaryCaret(primary.caretId)
}

fun MutableEditor.setCaretAtOffset(offset: Long, selectionStart: Long = offset, selectionEnd: Long = offset) =
  setCarets(listOf(CaretPosition(offset, selectionStart, selectionEnd))).also { unfoldAtCarets() }

/** Unfolds the folds of the layout that a caret is now inside of (as the host's caret moves do). */
fun MutableEditor.unfoldAtCarets() {
  val inside = layout.folds.asIterable().filter { fold -> carets.any { fold.from < it.offset && it.offset < fold.to } }
  if (inside.isNotEmpty()) layout.unfold(inside)
}

fun MutableEditor.dropAllSelections() = moveAllCarets { it.move(CaretPosition(it.offset)) }

/** Keeps only the primary caret. */
fun MutableEditor.dropMultiCaret() {
  val primary = multiCaret.primaryCaret
  multiCaret.removeCarets(multiCaret.carets.filter { it.caretId != primary.caretId })
}

/** One caret at the end of each line a selection covers. */
fun MutableEditor.addCaretPerSelectedLine() {
  val lines = document.text.lines()
  val positions = carets.flatMap { c ->
    if (!c.hasSelection()) listOf(CaretPosition(c.offset))
    else {
      val first = lines.offsetToLineNumber(c.selectionStart)
      val last = lines.offsetToLineNumber(c.selectionEnd)
      (first..last).map { CaretPosition(lines.line(it).toCharExcludingSeparator) }
    }
  }.distinct()
  setCarets(positions)
}

/**
 * Edits text at every caret in one operation: for each caret, [f] gives the range to replace and the
 * new text, and where the caret goes relative to the start of the inserted text (null: left after it).
 */
private fun MutableEditor.editAtCarets(f: (Caret) -> Triple<TextRange, String, Long?>?) {
  val text = document.text
  val sorted = carets.sortedBy { it.offset }
  val edits = sorted.mapNotNull { c -> f(c)?.let { c to it } }
  if (edits.isEmpty()) return
  val ops = mutableListOf<Op>()
  var pos = 0L
  for ((_, e) in edits) {
    val (range, s, _) = e
    if (range.start < pos) continue
    if (range.start > pos) ops.add(Op.Retain(range.start - pos))
    ops.add(Op.Replace(text.substring(range.start, range.end), s))
    pos = range.end
  }
  if (text.charsCount() > pos) ops.add(Op.Retain(text.charsCount() - pos))
  val op = Operation(ops)
  document.edit(op)
  val moved = edits.map { (c, e) ->
    val (range, s, caretShift) = e
    val newStart = op.transformOffset(range.start, Sticky.LEFT)
    c.move(CaretPosition(newStart + (caretShift ?: s.length.toLong())))
  }
  // The other carets have followed the edit with the text.
  multiCaret.moveCarets(moved)
}

/** Types [s] at every caret, replacing selections. */
fun MutableEditor.insertAtAllCarets(s: String) = editAtCarets { c -> Triple(c.selection.let { if (c.hasSelection()) it else TextRange(c.offset, c.offset) }, s, null) }

/** Replaces the selection (or inserts at the caret) of the i-th caret by [texts][i]; one text goes to all carets. */
fun MutableEditor.replaceAtAllCarets(texts: List<String>) {
  val sorted = carets.sortedBy { it.offset }
  val byId = sorted.mapIndexed { i, c -> c.caretId to (if (texts.size == sorted.size) texts[i] else texts.joinToString("\n")) }.toMap()
  editAtCarets { c -> Triple(if (c.hasSelection()) c.selection else TextRange(c.offset, c.offset), byId.getValue(c.caretId), null) }
}

/** Inserts the given text before each listed caret; the caret ends after it. */
fun MutableEditor.insertBeforeCarets(texts: Map<CaretId, String>) =
  editAtCarets { c -> texts[c.caretId]?.let { Triple(TextRange(c.offset, c.offset), it, null) } }

/** Inserts the given text after each listed caret; the caret stays before it. */
fun MutableEditor.insertAfterCarets(texts: Map<CaretId, String>) =
  editAtCarets { c -> texts[c.caretId]?.let { Triple(TextRange(c.offset, c.offset), it, 0L) } }

/** Moves [caret] by [delta] chars. */
fun MutableEditor.moveCaretRelatively(caret: Caret, delta: Int) {
  val cur = multiCaret.carets.firstOrNull { it.caretId == caret.caretId } ?: return
  multiCaret.moveCarets(listOf(cur.move(CaretPosition((cur.offset + delta).coerceIn(0, document.text.charsCount())))))
}

fun TransientEditor.moveCaretRelatively(delta: Int) = moveCaretRelatively(currentCaret, delta)

/** Puts the current caret at [offset]. */
fun TransientEditor.moveCaret(offset: Long) {
  multiCaret.moveCarets(listOf(currentCaret.move(CaretPosition(offset))))
}

fun MutableEditor.insert(offset: Long, s: String) = document.insert(offset, s)

/** Types [typed] at the current caret, replacing its selection. */
fun TransientEditor.handleDefaultTyping(typed: String) {
  val c = currentCaret
  val range = if (c.hasSelection()) c.selection else TextRange(c.offset, c.offset)
  val text = document.text
  document.edit(Operation.replaceAt(range.start, text.substring(range.start, range.end), typed, text.charsCount()))
  multiCaret.moveCarets(listOf(c.move(CaretPosition(range.start + typed.length))))
}

/** A per-caret view of [editor], following the caret with [caretId]. */
private class TransientEditorImpl(val editor: MutableEditor, val caretId: CaretId) : TransientEditor, MutableEditor by editor {
  override val originalEditor: MutableEditor get() = editor
  override val currentCaret: Caret
    get() = editor.multiCaret.carets.firstOrNull { it.caretId == caretId } ?: editor.multiCaret.primaryCaret
  override var composableTextRange: TextRange?
    get() = editor.composableTextRange
    set(value) { editor.composableTextRange = value }
}

/**
 * Runs [f] once per caret (last caret first), with that caret as [TransientEditor.currentCaret]. Code that suspends (on a
 * syntax tree still being parsed) is waited for in this thread, so it ends in the change it runs in.
 */
fun MutableEditor.runForEachCaret(f: suspend TransientEditor.() -> Unit) {
  for (c in carets.sortedByDescending { it.offset }) {
    if (multiCaret.carets.none { it.caretId == c.caretId }) continue
    runBlocking { f(TransientEditorImpl(this@runForEachCaret, c.caretId)) }
  }
}

/** Removes [caret] (matched by id). */
fun MutableEditor.removeCaret(caret: Caret) = multiCaret.removeCarets(listOf(caret))

/** Every caret keeps its offset and loses its selection. */
fun MutableEditor.dropSelection() = dropAllSelections()

/** Replaces all carets by carets at [positions]; the last becomes primary. */
fun MutableEditor.selectAllCarets(positions: List<CaretPosition>) = setCarets(positions)

/** Puts carets at [positions] (the last becomes primary) and scrolls to the primary one. */
fun MutableEditor.navigateToCarets(positions: List<CaretPosition>) {
  if (positions.isEmpty()) return
  setCarets(positions)
  addHistoryPlace()
  val primary = multiCaret.primaryCaret
  scrollTo(EditorScrollCommand(primary.selectionStart, primary.selectionEnd, EditorScrollKind.Gravitate, EditorScrollKind.Smallest,
                               animate = true, timestamp = System.nanoTime()))
}

/** Empties the document; the carets end at its start. */
fun MutableEditor.clear() {
  document.replaceRange(TextRange(0, document.text.charsCount()), "")
  setCarets(listOf(CaretPosition(0L)))
}
