/*
 * Keeps one deferred markup list per document line and keeps that list aligned with the text as it
 * is edited. edit walks the operation's ops with running character offsets into the old and new
 * text and turns each Replace into a pair of line ranges. It then applies those ranges to a
 * builder of the list, last range first. Lines touched by an edit get a fresh, uncompleted
 * CompletableDeferred, and lines outside every range keep theirs.
 */
package fleet.frontend.run.impl.terminal

import andel.editor.DocumentComponent
import andel.editor.DocumentComponentKey
import andel.operation.Op
import andel.operation.Operation
import andel.text.Text
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.CompletableDeferred

class TerminalHyperlinkComponent(
  var lines: PersistentList<CompletableDeferred<List<TerminalMarkup>>>,
) : DocumentComponent {
  override fun edit(before: Text, after: Text, edit: Operation) {
    var beforeCharOffset = 0L
    var afterCharOffset = 0L
    val beforeLines = before.lines()
    val afterLines = after.lines()
    val edits = ArrayList<LineReplace>()
    for (op in edit.ops) {
      val edit = when (op) {
        is Op.Replace -> {
          val fromLineBefore = beforeLines.atCharOffset(beforeCharOffset).lineNumber
          val toLineBefore = beforeLines.atCharOffset(beforeCharOffset + op.lenBefore).lineNumber
          val fromLineAfter = afterLines.atCharOffset(afterCharOffset).lineNumber
          val toLineAfter = afterLines.atCharOffset(afterCharOffset + op.lenAfter).lineNumber
          LineReplace(fromLineBefore, toLineBefore, fromLineAfter, toLineAfter)
        }
        else -> null
      }
      // Both offsets advance for every op, not only Replace, so a later Replace is located at its
      // true position in each text.
      beforeCharOffset += op.lenBefore
      afterCharOffset += op.lenAfter
      if (edit != null) {
        edits.add(edit)
      }
    }
    val linesBuilder = lines.builder()
    // Apply from the end so earlier line indices stay valid
    for (e in edits.reversed()) {
      val currentLinesCount = e.beforeTo - e.beforeFrom
      val replacementLinesCount = e.afterTo - e.afterFrom
      for (i in 0..minOf(currentLinesCount, replacementLinesCount)) {
        linesBuilder[(e.beforeFrom + i).toInt()] = CompletableDeferred()
      }
      if (currentLinesCount <= replacementLinesCount) {
        for (i in 1..(replacementLinesCount - currentLinesCount)) {
          linesBuilder.add((e.beforeTo + i).toInt(), CompletableDeferred())
        }
      }
      else {
        // Removal runs downward from beforeTo. For before 2..4 and after 2..2, index 2 is reset,
        // then indices 4 and 3 are removed.
        for (i in 0 until (currentLinesCount - replacementLinesCount)) {
          linesBuilder.removeAt((e.beforeTo - i).toInt())
        }
      }
    }
    lines = linesBuilder.build()
  }

  companion object : DocumentComponentKey<TerminalHyperlinkComponent>
}
