/*
 * Checks by depth-first search whether a directed graph, given as an adjacency map, has a path
 * leading from the start node back to itself.
 */
package fleet.frontend.run.impl.config

internal object DFSWalker {
  fun <T> hasCycle(property: T, getEdges: Map<T, List<T>>): Boolean {
    return hasCycle(property, getEdges, true, mutableSetOf(), property)
  }

  private fun <T> hasCycle(property: T, graph: Map<T, List<T>>, start: Boolean, visitedNodes: MutableSet<T>, startNode: T): Boolean {
    // The start flag lets the first call pass through the start node, so only a later arrival
    // there counts as a cycle.
    if (!start && property == startNode) return true
    if (property in visitedNodes) return false

    visitedNodes.add(property)
    val result = graph[property]?.any { hasCycle(it, graph, false, visitedNodes, startNode) } ?: false
    // Unmarking the node lets other paths revisit it, and only cycles through the start node are
    // reported. For example, with A->B and B->B, starting at A returns false.
    visitedNodes.remove(property)
    return result
  }
}
