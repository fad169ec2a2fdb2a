/*
 * Word-wise caret movement and deletion for the editor. Movement steps each caret to a boundary
 * found by textLeft or textRight through moveAllCarets. Each delete function builds one delete
 * operation per caret against the same text snapshot, folds them into a single Operation and
 * applies it with one document.edit, inside an EDIT command grouped under DeleteUndoGroupKey.
 * deleteWord instead takes the word range from wordAround, which bounds the search by a syntax
 * node.
 */
package fleet.frontend.lang

import andel.editor.Caret
import andel.editor.EditorCommandType
import andel.editor.MutableEditor
import andel.editor.carets
import andel.editor.moveAllCarets
import andel.operation.Operation
import andel.operation.plus
import andel.text.Text
import andel.text.TextRange
import andel.text.textAround
import andel.text.textLeft
import andel.text.textRight
import andel.undo.DeleteUndoGroupKey
import fleet.ast.NodeAspectMap
import fleet.ast.getTextRange
import fleet.ast.getActualAstAtOffset
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.ancestors
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.lang.aspects.IJNodeAspect

fun wordAround(
  tree: SyntaxNode?,
  aspectMap: NodeAspectMap<WordNodeAspect>,
  offset: Long,
  text: Text,
  honorCamelHumps: Boolean = false,
): TextRange {
  // Nearest ancestor of the leaf at the offset that carries a word aspect
  val wordLeaf = tree?.leafByOffset(offset)?.let { node ->
    node.ancestors().firstNotNullOfOrNull {
      (it.type as? WordNodeAspect ?: aspectMap[it.type])?.let { aspect ->
        IJNodeAspect(it, aspect)
      }
    }
  }
  // Without such a node the whole text is searched
  val node = wordLeaf?.node?.getTextRange() ?: TextRange(0, text.charsCount())
  // The node's range limits how far textAround may look for word boundaries.
  return textAround(offset, text, node, honorCamelHumps)
}

private fun prevWord(
  caret: Caret,
  text: Text,
  honorCamelHumps: Boolean,
): TextRange {
  val end = textLeft(caret.offset, text, honorCamelHumps, false)
  // Stepping left twice gives the word before the boundary nearest the caret; moveToPrevWord only
  // uses the nearer boundary, end.
  val start = textLeft(end, text, honorCamelHumps, false)
  return TextRange(start, end)
}

private fun nextWord(
  caret: Caret,
  text: Text,
  honorCamelHumps: Boolean,
): TextRange {
  val start = textRight(caret.offset, text, honorCamelHumps, false)
  // Mirror of prevWord: start is the first boundary right of the caret, and moveToNextWord only
  // uses it.
  val end = textRight(start, text, honorCamelHumps, false)
  return TextRange(start, end)
}

fun MutableEditor.moveToPrevWord(honorCamelHumps: Boolean, expandSelection: Boolean = false) {
  val text = document.text
  moveAllCarets { caret ->
    val word = prevWord(caret, text, honorCamelHumps)
    // Every caret moves independently, and expandSelection is passed through to position.move.
    caret.move(caret.position.move(word.end, expandSelection))
  }
}

fun MutableEditor.moveToNextWord(honorCamelHumps: Boolean, expandSelection: Boolean = false) {
  val text = document.text
  moveAllCarets { caret ->
    val word = nextWord(caret, text, honorCamelHumps)
    caret.move(caret.position.move(word.start, expandSelection))
  }
}

fun MutableEditor.deleteWordBackward(honorCamelHumps: Boolean) {
  command(EditorCommandType.EDIT, DeleteUndoGroupKey) {
    val text = document.text
    // All offsets come from the unedited text, so the per-caret operations are combined before any
    // of them is applied.
    carets.map { caret ->
      val offset: Long
      val caretText: String
      // A selection wins over word boundaries: exactly the selected text is removed.
      if (caret.hasSelection()) {
        caretText = text.charSequence(caret.position.selectionStart, caret.position.selectionEnd).toString()
        offset = caret.position.selectionStart
      }
      else {
        // With the caret at 8 and the boundary found at 4, characters 4 to 8 are deleted.
        offset = textLeft(caret.offset, text, honorCamelHumps, true)
        caretText = text.charSequence(offset, caret.offset).toString()
      }

      // deleteAt receives the removed text itself along with the document length.
      Operation.deleteAt(offset, caretText, text.charsCount())
    }.fold(Operation.empty()) { acc, op -> acc + op }.let { document.edit(it) }
  }
}

fun MutableEditor.deleteWordForward(honorCamelHumps: Boolean) {
  command(EditorCommandType.EDIT, DeleteUndoGroupKey) {
    val text = document.text
    carets.map { caret ->
      val offset: Long
      val caretText: String
      if (caret.hasSelection()) {
        caretText = text.charSequence(caret.position.selectionStart, caret.position.selectionEnd).toString()
        offset = caret.position.selectionStart
      }
      else {
        // Forward deletion runs from the caret to the boundary on its right, so the caret offset
        // stays the start.
        val end = textRight(caret.offset, text, honorCamelHumps, true)
        caretText = text.charSequence(caret.offset, end).toString()
        offset = caret.offset
      }

      Operation.deleteAt(offset, caretText, text.charsCount())
    }.fold(Operation.empty()) { acc, op -> acc + op }.let { document.edit(it) }
  }
}

fun MutableEditor.deleteWord() {
  command(EditorCommandType.EDIT, DeleteUndoGroupKey) {
    val text = document.text
    carets.map { caret ->
      val offset: Long
      val caretText: String
      if (caret.hasSelection()) {
        caretText = text.charSequence(caret.position.selectionStart, caret.position.selectionEnd).toString()
        offset = caret.position.selectionStart
      }
      else {
        // If no AST root is found, wordAround falls back to searching the whole text.
        val root = getActualAstAtOffset(caret.offset, caret.position.selectionStart, caret.position.selectionEnd)?.root()
        val aspectMap = getAspectMap(WordNodeAspect)
        val textRange = wordAround(root, aspectMap, caret.offset, text)
        offset = textRange.start
        caretText = text.charSequence(offset, textRange.end).toString()
      }
      Operation.deleteAt(offset, caretText, text.charsCount())
    }.fold(Operation.empty()) { acc, op -> acc + op }.let { document.edit(it) }
  }
}
