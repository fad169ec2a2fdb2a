// Stand-in for the host's reducing zipper (fleet.ast.ReducingZipper): a position in a syntax tree walk that
// carries a state reduced over the nodes entered so far.
package fleet.ast

import fleet.com.jetbrains.lang.syntax.SyntaxNode

/** The walk stands at [node] with the [state] reduced over the path from the root. */
data class ReducingZipper<S>(
  val node: SyntaxNode,
  val state: S,
  val parent: ReducingZipper<S>? = null,
  private val reduce: (S, SyntaxNode) -> S,
) {
  /** The zipper on the first child, or null for a leaf. */
  fun down(): ReducingZipper<S>? = node.firstChild()?.let { ReducingZipper(it, reduce(state, it), this, reduce) }
  fun right(): ReducingZipper<S>? = node.nextSibling()?.let { ReducingZipper(it, reduce(parent?.state ?: state, it), parent, reduce) }
  fun up(): ReducingZipper<S>? = parent

  /** The next node in document order, or null at the end. */
  fun next(): ReducingZipper<S>? {
    down()?.let { return it }
    var z: ReducingZipper<S>? = this
    while (z != null) {
      z.right()?.let { return it }
      z = z.parent
    }
    return null
  }

  companion object {
    fun <S> of(root: SyntaxNode, initial: S, reduce: (S, SyntaxNode) -> S): ReducingZipper<S> =
      ReducingZipper(root, reduce(initial, root), null, reduce)
  }
}
