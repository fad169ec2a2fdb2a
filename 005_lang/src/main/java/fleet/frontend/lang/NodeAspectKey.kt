package fleet.frontend.lang

import fleet.ast.NodeAspect
import fleet.ast.NodeAspectId

/**
 * Where an aspect is registered: the aspect kind and the node type it describes.
 */
data class NodeAspectKey<A : NodeAspect>(val aspectId: NodeAspectId<A>, val nodeType: Any)
