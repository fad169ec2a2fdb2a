package fleet.frontend.lang

import andel.editor.Caret
import andel.editor.CaretPosition
import andel.editor.MutableEditor
import andel.editor.moveAllCarets
import andel.text.TextRange
import fleet.ast.getActualAstAtOffset
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.ancestors
import fleet.com.jetbrains.lang.syntax.children
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.frontend.language.LanguageIdDocumentMetaKey
import noria.model.components.editor.Direction

private fun MutableEditor.rootAt(caret: Caret): SyntaxNode? =
  getActualAstAtOffset(caret.offset, caret.selectionStart, caret.selectionEnd)?.root()

private fun MutableEditor.selection(): LanguageSelection = languageSelection(document.meta[LanguageIdDocumentMetaKey])

private fun MutableEditor.wordRange(caret: Caret, honorCamelHumps: Boolean): TextRange =
  wordAround(rootAt(caret), getAspectMap(WordNodeAspect), caret.offset, document.text, honorCamelHumps)

private fun Caret.select(range: TextRange): Caret = move(CaretPosition(range.end, range.start, range.end))

/** Selects the word at each caret. */
fun MutableEditor.selectWord(honorCamelHumps: Boolean) {
  moveAllCarets { caret -> caret.select(wordRange(caret, honorCamelHumps)) }
}

/**
 * Grows each caret's selection: first to the word at the caret, then to the smallest selectable
 * syntax node that holds more than the selection.
 */
fun MutableEditor.expandSelection(honorCamelHumps: Boolean) {
  val selection = selection()
  moveAllCarets { caret ->
    val current = caret.selection
    val word = wordRange(caret, honorCamelHumps)
    if (!caret.hasSelection() && word.start < word.end) return@moveAllCarets caret.select(word)
    val root = rootAt(caret) ?: return@moveAllCarets caret
    val node = root.leafByOffset(current.start)?.ancestors()?.firstOrNull { node ->
      selection.isSelectable(node) && node.startOffset <= current.start && current.end <= node.endOffset &&
      (node.startOffset < current.start || current.end < node.endOffset)
    }
    node?.let { caret.select(TextRange(it.startOffset, it.endOffset)) } ?: caret
  }
}

/**
 * Shrinks each caret's selection to the largest selectable syntax node inside it (the caret stands at
 * an end of what Expand Selection selected); with none, to the word at the caret, and from a word to no selection.
 */
fun MutableEditor.shrinkSelection(honorCamelHumps: Boolean) {
  val selection = selection()
  moveAllCarets { caret ->
    if (!caret.hasSelection()) return@moveAllCarets caret
    val current = caret.selection
    val inner = rootAt(caret)?.let { root ->
      generateSequence(listOf(root)) { level -> level.flatMap { it.children() }.ifEmpty { null } }.flatten()
    }?.filter { node ->
      selection.isSelectable(node) && current.start <= node.startOffset && node.endOffset <= current.end &&
      (current.start < node.startOffset || node.endOffset < current.end)
    }?.maxByOrNull { it.endOffset - it.startOffset }
    if (inner != null) return@moveAllCarets caret.select(TextRange(inner.startOffset, inner.endOffset))
    val word = wordRange(caret, honorCamelHumps)
    if (current.start < word.start || word.end < current.end) caret.select(word) else caret.move(CaretPosition(caret.offset))
  }
}

/**
 * Moves each caret over the syntax tree: FORWARD to the end of the next sibling of the node at the
 * caret, BACKWARD to the start of the previous one, UP to the start of the enclosing node, DOWN to
 * the start of the node's first child.
 */
fun structuralNavigation(editor: MutableEditor, direction: Direction) {
  editor.moveAllCarets { caret ->
    val root = editor.rootAt(caret) ?: return@moveAllCarets caret
    val leaf = root.leafByOffset(caret.offset) ?: return@moveAllCarets caret
    // The outermost node that starts where the leaf starts and is not the root.
    val node = leaf.ancestors().takeWhile { it.parent() != null && it.startOffset == leaf.startOffset }.lastOrNull() ?: leaf
    val target = when (direction) {
      Direction.FORWARD -> node.ancestors().firstNotNullOfOrNull { it.nextSibling() }?.endOffset
      Direction.BACKWARD -> (if (caret.offset > node.startOffset) node else node.ancestors().firstNotNullOfOrNull { it.prevSibling() })?.startOffset
      Direction.UP -> node.parent()?.takeIf { it.parent() != null }?.startOffset
      Direction.DOWN -> node.children().firstOrNull { it.startOffset > caret.offset || it.endOffset > it.startOffset }?.startOffset
    }
    target?.let { caret.move(CaretPosition(it)) } ?: caret
  }
}

/**
 * Moves each caret to the name of the next (FORWARD) or previous (BACKWARD) presentable node:
 * a declaration the language marks with a PresentableNodeAspect.
 */
fun gotoNextSymbol(editor: MutableEditor, direction: Direction) {
  val aspects = getAspectMap(PresentableNodeAspect.Id)
  editor.moveAllCarets { caret ->
    val root = editor.rootAt(caret) ?: return@moveAllCarets caret
    val offsets = generateSequence(listOf(root)) { level -> level.flatMap { it.children() }.ifEmpty { null } }
      .flatten()
      .mapNotNull { node ->
        val aspect = node.type as? PresentableNodeAspect ?: aspects[node.type] ?: return@mapNotNull null
        aspect.id(node)?.startOffset ?: node.startOffset
      }
      .toSortedSet()
    val target = when (direction) {
      Direction.BACKWARD, Direction.UP -> offsets.headSet(caret.offset).lastOrNull()
      Direction.FORWARD, Direction.DOWN -> offsets.tailSet(caret.offset + 1).firstOrNull()
    }
    target?.let { caret.move(CaretPosition(it)) } ?: caret
  }
}
