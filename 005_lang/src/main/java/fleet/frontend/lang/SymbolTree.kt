package fleet.frontend.lang

import andel.text.TextRange
import fleet.ast.getTextRange
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.frontend.lang.aspects.IJNodeAspect

/**
 * The declarations of a file as a tree: the file at the root (no node, no aspect), each file
 * structure element under the nearest element that encloses it, in text order.
 */
data class SymbolTree(
  val node: SyntaxNode?,
  val aspect: PresentableNodeAspect?,
  val name: String,
  val range: TextRange,
  /** The range of the element's name (its id node); null for the root. */
  val nameRange: TextRange?,
  val children: List<SymbolTree>,
)

/**
 * The symbol tree of a file whose syntax trees have [roots]; [nodeToAspect] gives, for a root, how
 * the nodes under it find their presentable aspect (roots without an entry give no symbols).
 */
fun symbolTree(roots: List<SyntaxNode>, nodeToAspect: Map<SyntaxNode, (SyntaxNode) -> PresentableNodeAspect?>): SymbolTree {
  fun symbols(node: SyntaxNode, aspectOf: (SyntaxNode) -> PresentableNodeAspect?): List<SymbolTree> {
    val nested = node.children().flatMap { symbols(it, aspectOf) }
    val aspect = aspectOf(node)?.takeIf { it.isFileStructureElement(node) } ?: return nested
    val symbol = IJNodeAspect(node, aspect)
    return listOf(SymbolTree(node, aspect, symbol.name() ?: node.text.take(50).toString(), node.getTextRange(), symbol.idRange(), nested))
  }
  val children = roots.flatMap { root -> nodeToAspect[root]?.let { symbols(root, it) }.orEmpty() }.sortedBy { it.range.start }
  val range = if (roots.isEmpty()) TextRange(0, 0) else TextRange(roots.minOf { it.startOffset }, roots.maxOf { it.endOffset })
  return SymbolTree(node = null, aspect = null, name = "", range = range, nameRange = null, children = children)
}
