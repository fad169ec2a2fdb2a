package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import fleet.compose.theme.components.MenuOrigin
import noria.NoriaContext
import noria.model.components.TreePath
import noria.SimpleStateCell
import noria.ui.components.LocalDnD
import noria.ui.components.tree.TreeItemOpts
import noria.ui.withModifier

/**
 * Draws the row of [item] at [treePath] in the state [opts] gives: the row draws itself, with its context menu (on a
 * right click, or the menu shortcut on the cursor row) and as a source and target of dragged files. [filesTreeOptions]
 * are those of the tree the row is in.
 */
@Composable
fun NoriaContext.renderWorkspaceItem(item: WorkspaceTreeItem, treePath: TreePath, opts: TreeItemOpts, filesTreeOptions: FilesTreeOptions) {
  val menuOrigin = remember(item.key) { SimpleStateCell<MenuOrigin?>(null) }
  val dndRoot = LocalDnD.current
  withModifier(WorkspaceItemContextMenuPopupModifier(item, menuOrigin, opts.isCursor, filesTreeOptions)) {
    WorkspaceItemDndScope(item, dndRoot, treePath, opts)(this)
  }
}
