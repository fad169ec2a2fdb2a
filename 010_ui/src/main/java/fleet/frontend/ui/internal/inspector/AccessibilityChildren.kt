package fleet.frontend.ui.internal.inspector

import noria.ReadScope
import noria.ui.components.tree.TreeItem
import noria.windowManagement.api.AccessibilityNode

/** Supplies the tree items of the children of an accessibility node. */
internal class AccessibilityChildren(private val node: AccessibilityNode) : (ReadScope) -> List<TreeItem<AccessibilityNode>> {
  /**
   * Children keep the order of node.children, and a node without children yields an empty list.
   */
  override fun invoke(scope: ReadScope): List<TreeItem<AccessibilityNode>> = node.children.map { it.treeItem() }
}
