package fleet.frontend.filetree

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.jetbrains.rhizomedb.exists
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.components.UiText
import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

/**
 * The cell of a row of a workspace tree: its name in the colors [computeColors] gives for the row's state, then, for a
 * file row, what the row shows after the name (its status, a pending removal, a load error). A file row whose entry is
 * gone (deleted, until its folder's rows are drawn anew) shows nothing.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun NoriaContext.FileCell(
  treePath: TreePath,
  item: WorkspaceTreeItem,
  treeItemOpts: TreeItemOpts,
  computeColors: (ItemOpts) -> ItemCellColors,
) {
  if (item is FileWorkspaceTreeItemImpl && !item.entry.exists()) return
  val colors = computeColors(treeItemOpts.toItemOpts())
  Row(verticalAlignment = Alignment.CenterVertically) {
    if (isRenamed(item)) nameInput(item) else UiText(item.name, color = colors.text)
    if (item is FileWorkspaceTreeItemImpl) {
      FileCellContent(item, item.deepestEntry.takeIf { it.exists() })(this, colors)
    }
  }
}
