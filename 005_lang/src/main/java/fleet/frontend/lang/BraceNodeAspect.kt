package fleet.frontend.lang

import fleet.ast.NodeAspect
import fleet.ast.NodeAspectId
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import noria.model.components.editor.SuggestClosing

/**
 * Marks a node type as a brace: one side of a pair such as `(`/`)`. The node type may implement it
 * itself or have it registered under [BraceNodeAspect.Id].
 */
interface BraceNodeAspect : NodeAspect {
  companion object Id : NodeAspectId<BraceNodeAspect>

  /** True for the closing side of the pair. */
  val isRight: Boolean
}

/**
 * A brace written as one token: [nodeType] with [symbol], paired with [pairedNodeType] with
 * [pairedSymbol].
 */
interface SimpleBraceNodeAspect : BraceNodeAspect {
  val nodeType: Any
  val pairedNodeType: Any
  val symbol: String
  val pairedSymbol: String

  /** Whether typing this brace offers its pair. */
  fun shouldSuggestClosing(syntaxNode: SyntaxNode): SuggestClosing = SuggestClosing.Visible(symbol, pairedSymbol)

  fun isBrace(node: SyntaxNode): Boolean = node.type == nodeType

  /** Nodes that may stand between an unpaired brace and the end of a range without closing it. */
  fun isAllowedNode(node: SyntaxNode): Boolean = node.text.isBlank()

  /**
   * The brace that pairs with [node] among its siblings: the next [pairedNodeType] for an opening
   * brace, the previous one for a closing brace, skipping nested pairs; null when there is none.
   */
  fun findPair(node: SyntaxNode): SyntaxNode? {
    if (!isBrace(node)) return null
    var depth = 0
    var sibling = if (isRight) node.prevSibling() else node.nextSibling()
    while (sibling != null) {
      when (sibling.type) {
        nodeType -> depth++
        pairedNodeType -> if (depth == 0) return sibling else depth--
      }
      sibling = if (isRight) sibling.prevSibling() else sibling.nextSibling()
    }
    return null
  }
}
