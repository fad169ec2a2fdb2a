package fleet.frontend.lang

import andel.text.TextRange
import fleet.ast.NodeAspect
import fleet.ast.NodeAspectId
import fleet.com.jetbrains.lang.syntax.SyntaxNode

/**
 * Marks a node type whose nodes fold: [foldableRegions] are the ranges of [node] that can be folded.
 */
interface FoldableNodeAspect : NodeAspect {
  companion object Id : NodeAspectId<FoldableNodeAspect>

  fun foldableRegions(node: SyntaxNode): List<TextRange>
}
