package fleet.frontend.lang

import fleet.ast.NodeAspect
import fleet.ast.NodeAspectId

/**
 * Marks a node type whose nodes bound words: word moves and selections stay inside such a node
 * (e.g. a string literal or a comment).
 */
interface WordNodeAspect : NodeAspect {
  companion object Id : NodeAspectId<WordNodeAspect>
}
