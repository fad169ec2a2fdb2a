// Stand-in for the host's tree model values: paths to tree nodes and a tree's selection and expanded nodes.
package noria.model.components

import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentHashSetOf

/** The path to a tree node: its key and the path to its parent (null at the root). */
data class TreePath(val node: Any? = null, val parent: TreePath? = null) {
  val key: Any? get() = node

  /** The keys from the root down to this node. */
  val components: List<Any?> get() = generateSequence(this) { it.parent }.map { it.node }.toList().asReversed()

  val depth: Int get() = generateSequence(this) { it.parent }.count() - 1

  fun child(node: Any?): TreePath = TreePath(node, this)

  fun isAncestorOf(other: TreePath): Boolean = generateSequence(other.parent) { it.parent }.any { it == this }
}

/** A path from keys listed leaf first, root last: `treePath(leaf, parent, root)`. */
fun treePath(vararg nodesFromLeaf: Any?): TreePath =
  nodesFromLeaf.reversed().fold(null as TreePath?) { parent, node -> TreePath(node, parent) }!!

/** Which node of a tree has the cursor (is selected) and which nodes are expanded. */
data class TreeState(
  val cursor: TreePath? = null,
  val expanded: PersistentSet<TreePath> = persistentHashSetOf(),
) {
  /** The expanded paths, as a list. */
  val expansions: List<TreePath> get() = expanded.toList()
}

/** Selects [path] and expands its ancestors so it can be seen. */
fun TreeState.select(path: TreePath?): TreeState =
  copy(
    cursor = path,
    expanded = generateSequence(path?.parent) { it.parent }.fold(expanded) { acc, p -> acc.add(p) },
  )
