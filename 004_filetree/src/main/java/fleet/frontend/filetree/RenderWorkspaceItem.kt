package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

/**
 * Draws the row of [item] at [treePath] in the state [opts] gives: the row draws itself. [filesTreeOptions] are those
 * of the tree the row is in.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun NoriaContext.renderWorkspaceItem(item: WorkspaceTreeItem, treePath: TreePath, opts: TreeItemOpts, filesTreeOptions: FilesTreeOptions) {
  with(item) { render(treePath, opts) }
}
