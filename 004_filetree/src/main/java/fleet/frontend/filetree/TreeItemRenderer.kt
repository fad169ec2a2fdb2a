/*
 * Adapts a workspace item into the tree's composable row-render callback, delegating to
 * renderWorkspaceItem with the row's path, row options and the shared files-tree options.
 */
package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

private class TreeItemRenderer(
  private val item: WorkspaceTreeItem,
  private val filesTreeOptions: FilesTreeOptions,
) : @Composable (NoriaContext, TreePath, TreeItemOpts) -> Unit {
  @Composable
  override fun invoke(scope: NoriaContext, path: TreePath, opts: TreeItemOpts) {
    scope.renderWorkspaceItem(item, path, opts, filesTreeOptions)
  }
}
