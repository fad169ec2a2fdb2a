package fleet.frontend.stickyLinesView

import fleet.ast.NodeWithAspect
import fleet.frontend.lang.PresentableNodeAspect

/**
 * What the sticky lines show: the declarations that enclose the top of the viewport, each with the
 * offset of the line it is pinned from.
 */
internal data class StickyData(val namedParents: List<Pair<Long, NodeWithAspect<PresentableNodeAspect>>>)
