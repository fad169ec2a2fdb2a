package fleet.frontend.editor.actions

import andel.editor.CaretPosition
import andel.editor.moveAllCarets
import andel.text.Text
import andel.text.TextRange
import fleet.frontend.actions.EditorPerformScope

/** One caret's selection in the editor's [text], while [mutateSelections] goes over the carets. */
class SelectionMutationScope(val text: Text, val selection: TextRange)

/** A brace block of a text: the `{` at [open], its `}` at [close], and the start of the line that opens it. */
class EnclosingBlock(val text: Text, val lineStart: Long, val open: Long, val close: Long)

/** The signature of a block (what stands before its `{` on the line that opens it), to be edited at [range]. */
class SignatureEdit(val range: TextRange)

/** Runs [body] for the selection of each caret; a range it gives becomes that caret's selection, null keeps it. */
fun EditorPerformScope.mutateSelections(body: SelectionMutationScope.() -> TextRange?) {
  mutate {
    moveAllCarets { caret ->
      SelectionMutationScope(document.text, caret.selection).body()?.let { caret.move(CaretPosition(it.end, it.start, it.end)) }
    }
  }
}

/** The brace blocks of the text that hold [selection] and whose signature says `suspend`, innermost first. */
fun SelectionMutationScope.enclosingSuspendForEditor(selection: TextRange): List<EnclosingBlock> {
  val chars = text.charSequence().toString()
  val opened = ArrayDeque<Int>()
  val blocks = ArrayList<EnclosingBlock>()
  chars.forEachIndexed { i, c ->
    when (c) {
      '{' -> opened.addLast(i)
      '}' -> opened.removeLastOrNull()?.let { open ->
        if (open < selection.start && selection.end <= i) {
          blocks.add(EnclosingBlock(text, chars.lastIndexOf('\n', open).toLong() + 1, open.toLong(), i.toLong()))
        }
      }
    }
  }
  val suspend = Regex("\\bsuspend\\b")
  return blocks.filter { suspend.containsMatchIn(chars.substring(it.lineStart.toInt(), it.open.toInt())) }.sortedByDescending { it.open }
}

/** The signature of this block without the indent before it and the blanks after it; null when there is none. */
fun EnclosingBlock.editSignature(): SignatureEdit? {
  val header = text.charSequence(lineStart, open).toString()
  val start = lineStart + (header.length - header.trimStart().length)
  val end = open - (header.length - header.trimEnd().length)
  return if (start < end) SignatureEdit(TextRange(start, end)) else null
}

/** The range the selection grows to: the whole signature. */
fun SignatureEdit.expandAndGetInsets(): TextRange = range
