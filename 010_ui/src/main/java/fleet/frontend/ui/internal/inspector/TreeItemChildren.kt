/*
 * Builds the child tree items for one focus node, acting as a function from a read scope to a
 * list. With transparent nodes shown, every child is listed; otherwise only the result of
 * selectableChildrenAndData is. Each child gets the same two flags, so the settings carry down the
 * tree.
 */
package fleet.frontend.ui.internal.inspector

import noria.ReadScope
import noria.ui.components.tree.TreeItem
import noria.ui.core.FocusNode

internal class TreeItemChildren(
  private val showTransparentNodes: Boolean,
  private val thisTreeItem: FocusNode,
  private val autoExpandFocusedNodes: Boolean
) : (ReadScope) -> List<TreeItem<FocusNode>> {
  override fun invoke(readScope: ReadScope): List<TreeItem<FocusNode>> {
    val children = if (showTransparentNodes) thisTreeItem.children else thisTreeItem.selectableChildrenAndData()
    return children.map {
      // One branch per FocusNode subtype, each calling that subtype's own treeItem.
      when (it) {
        is FocusNode.Root -> it.treeItem(showTransparentNodes, autoExpandFocusedNodes)
        is FocusNode.Target -> it.treeItem(showTransparentNodes, autoExpandFocusedNodes)
        is FocusNode.Data -> it.treeItem(showTransparentNodes, autoExpandFocusedNodes)
        is FocusNode.Transparent -> it.treeItem(showTransparentNodes, autoExpandFocusedNodes)
      }
    }
  }
}
