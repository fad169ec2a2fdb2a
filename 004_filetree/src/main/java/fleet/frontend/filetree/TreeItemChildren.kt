/*
 * Produces a node's children by converting each child workspace item to a tree item with the same
 * files-tree options.
 */
package fleet.frontend.filetree

import noria.ReadScope
import noria.ui.components.tree.TreeItem

private class TreeItemChildren(
  private val item: WorkspaceTreeItem,
  private val filesTreeOptions: FilesTreeOptions,
) : (ReadScope) -> List<TreeItem<WorkspaceTreeItem>> {
  override fun invoke(scope: ReadScope): List<TreeItem<WorkspaceTreeItem>> = item.children.map { it.treeItem(filesTreeOptions) }
}
