/*
 * Renders one navigation bar tree row by delegating to renderWorkspaceItem on the Noria context.
 * It forwards the captured item and file tree options together with the path and options the tree
 * supplies when it draws.
 */
package fleet.frontend.navigationBar

import androidx.compose.runtime.Composable
import fleet.frontend.filetree.FilesTreeOptions
import fleet.frontend.filetree.WorkspaceTreeItem
import fleet.frontend.filetree.renderWorkspaceItem
import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

internal class NavigationBarTreeItemRender(private val item: WorkspaceTreeItem, private val filesTreeOptions: FilesTreeOptions) : @Composable (NoriaContext, TreePath, TreeItemOpts) -> Unit {

  @Composable
  override fun invoke(context: NoriaContext, path: TreePath, opts: TreeItemOpts) {
    context.renderWorkspaceItem(item, path, opts, filesTreeOptions)
  }

}
