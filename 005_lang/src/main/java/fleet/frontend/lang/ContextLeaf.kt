package fleet.frontend.lang

import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.firstLeaf
import fleet.com.jetbrains.lang.syntax.lastLeaf
import fleet.com.jetbrains.lang.syntax.leafByOffset

/**
 * The leaf that gives the context at [offset]: the leaf holding it, or the last leaf when the
 * offset is at the end of the tree. [languageSelection] is the language's idea of units; a leaf
 * that covers no text is passed over for the nearest selectable ancestor's first leaf.
 */
fun SyntaxNode.contextLeaf(offset: Long, languageSelection: LanguageSelection): SyntaxNode {
  val leaf = leafByOffset(offset) ?: lastLeaf()
  if (leaf.endOffset > leaf.startOffset) return leaf
  return generateSequence(leaf.parent()) { it.parent() }.firstOrNull { languageSelection.isSelectable(it) }?.firstLeaf() ?: leaf
}
