/*
 * Moves the block of whole lines touched by the single caret, or by its selection, one line up or
 * down by swapping it with the neighbouring line. moveLinesUp and moveLinesDown both delegate to
 * moveLines. It reads the text once, computes every offset against that snapshot and applies the
 * change as one composed Operation inside an EDIT command. It then shifts the caret by the
 * neighbour's length so the caret stays on the moved text. Nothing changes with several carets, on
 * the first line going up, or on the last line going down.
 */
package fleet.frontend.editor.actions

import andel.editor.CaretPosition
import andel.editor.EditorCommandType
import andel.editor.MutableEditor
import andel.editor.carets
import andel.editor.moveCarets
import andel.operation.Operation
import andel.operation.plus

fun MutableEditor.moveLinesUp() {
  moveLines(true)
}

fun MutableEditor.moveLinesDown() {
  moveLines(false)
}

private fun MutableEditor.moveLines(up: Boolean) {
  // Only a lone caret is handled; with two or more the call returns and the document is left
  // untouched.
  if (carets.size > 1) return
  val caret = carets.first()

  command(EditorCommandType.EDIT) {
    val text = this@moveLines.document.text
    val lines = this@moveLines.document.text.lines(true)
    val firstLine =
      if (caret.hasSelection()) lines.atCharOffset(caret.selection.start)
      else lines.atCharOffset(caret.offset)
    val lastLine = if (caret.hasSelection()) {
      val last = lines.atCharOffset(caret.selection.end)
      // a selection ending at a line start does not include that line
      if (last.fromChar == caret.selection.end) {
        last.prev() ?: last
      } else {
        last
      }
    } else {
      lines.atCharOffset(caret.offset)
    }

    // Includes the last line's separator; only the downward branch uses it, as the text it deletes
    // and usually reinserts.
    val lineText = text.substring(firstLine.fromChar, lastLine.toCharIncludingSeparator)
    if (up) {
      // avoiding moving the first line up.
      if (!firstLine.isFirstLine) {
        val prev = requireNotNull(firstLine.prev()) {
          "The line $firstLine is not the first one, should be fine to ask for the prev one."
        }
        // swaps the moved lines with the previous line, the caret moves along with the moved lines
        val prevLineWithoutSeparator = text.substring(prev.fromChar, prev.toCharExcludingSeparator)
        // order matters.
        val lineTextWithoutSeparator = text.substring(firstLine.fromChar, lastLine.toCharExcludingSeparator)
        this@moveLines.document.edit(
          Operation.deleteAt(prev.fromChar, prevLineWithoutSeparator, text.charsCount()) +
          Operation.insertAt(prev.fromChar, lineTextWithoutSeparator, text.charsCount()) +
          Operation.deleteAt(firstLine.fromChar, lineTextWithoutSeparator, text.charsCount()) +
          Operation.insertAt(lastLine.toCharExcludingSeparator, prevLineWithoutSeparator, text.charsCount()))
        // The caret moves back by the previous line's length because that line now sits after the
        // moved block.
        val delta = prev.lengthL
        this@moveLines.moveCarets(listOf(caret.copy(position = CaretPosition(
          offset = caret.offset - delta,
          selectionStart = caret.selection.start - delta,
          selectionEnd = caret.selection.end - delta
        ))))
      }
    } else {
      // avoiding moving the last line down.
      if (!lastLine.isLastLine) {
        val next = requireNotNull(lastLine.next()) {
          "The line $lastLine is not the last one, should be fine to ask for the next one."
        }
        // Stops without editing when the next line is the final one and consists of just a single
        // newline.
        val lastOfFileDoNotMove = next.isLastLine && next.lengthL == 1L && next.toString() == "\n"
        if (lastOfFileDoNotMove) {
          return@command
        }

        val lineStart = firstLine.fromChar
        val delete = Operation.deleteAt(lineStart, lineText, text.charsCount())
        val insert = Operation.insertAt(next.toCharIncludingSeparator, when (next.asCharSequence().endsWith("\n")) {
          true -> lineText
          false ->
            // add "\n" as there is none (this is the end of file).
            "\n" + text.substring(firstLine.fromChar, lastLine.toCharExcludingSeparator)
        }, text.charsCount())
        this@moveLines.document.edit(delete + insert)

        // When next has no trailing newline, one is added before the moved text, so the shift is
        // one larger: a final line "xy" moves the caret by 3.
        val delta = if (next.asCharSequence().endsWith("\n")) next.lengthL else next.lengthL + 1L
        this@moveLines.moveCarets(listOf(caret.copy(position = CaretPosition(
          offset = caret.offset + delta,
          selectionStart = caret.selection.start + delta,
          selectionEnd = caret.selection.end + delta
        ))))
      }
    }
  }
}
