package fleet.frontend.lang.aspects

import fleet.ast.NodeAspect
import fleet.ast.NodeWithAspect
import fleet.com.jetbrains.lang.syntax.SyntaxNode

/**
 * A syntax node paired with the aspect its type has.
 */
data class IJNodeAspect<A : NodeAspect>(override val node: SyntaxNode, override val aspect: A) : NodeWithAspect<A>
