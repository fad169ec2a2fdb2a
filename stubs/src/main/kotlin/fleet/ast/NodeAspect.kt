// Stand-in for the host's node aspects (fleet.ast.NodeAspect, NodeAspectId, NodeAspectMap, NodeAspectProvider,
// NodeWithAspect, WhitespaceNodeAspect, CommentNodeAspect): per-node-type facts languages register.
package fleet.ast

import fleet.com.jetbrains.lang.syntax.SyntaxNode

/** A fact about a node type. */
interface NodeAspect

/** Names one kind of aspect. */
interface NodeAspectId<A : NodeAspect>

/** The aspects of one kind, by node type. */
interface NodeAspectMap<A : NodeAspect> {
  operator fun get(any: Any?): A?
  fun isNotEmpty(): Boolean
  val values: Iterable<A>
  val keys: Iterable<Any>
}

/** Gives the aspect maps. */
interface NodeAspectProvider {
  fun <A : NodeAspect> getAspectMap(aspectId: NodeAspectId<A>): NodeAspectMap<A>
}

/** A node with an aspect it has. */
interface NodeWithAspect<A : NodeAspect> {
  val node: SyntaxNode
  val aspect: A
}

/** Node types that are whitespace. */
interface WhitespaceNodeAspect : NodeAspect {
  companion object Id : NodeAspectId<WhitespaceNodeAspect>
}

/** Node types that are comments. */
interface CommentNodeAspect : NodeAspect {
  companion object Id : NodeAspectId<CommentNodeAspect>
}
