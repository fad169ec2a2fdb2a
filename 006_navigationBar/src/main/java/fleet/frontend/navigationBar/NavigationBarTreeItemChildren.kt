/*
 * Supplies a tree item's children on demand: each current child of the wrapped item becomes a
 * TreeItem built with the same plugin scope and file tree options, passing false as the last
 * treeItem argument.
 */
package fleet.frontend.navigationBar

import fleet.frontend.filetree.FilesTreeOptions
import fleet.frontend.filetree.WorkspaceTreeItem
import fleet.kernel.plugins.PluginScope
import noria.ReadScope
import noria.ui.components.tree.TreeItem

internal class NavigationBarTreeItemChildren(
  private val item: WorkspaceTreeItem,
  private val pluginScope: PluginScope,
  private val filesTreeOptions: FilesTreeOptions
) : (ReadScope) -> List<TreeItem<WorkspaceTreeItem>> {

  override fun invoke(readScope: ReadScope): List<TreeItem<WorkspaceTreeItem>> =
    item.children.map { it.treeItem(pluginScope, filesTreeOptions, false) }

}
