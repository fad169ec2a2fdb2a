/*
 * Renders one inspector tree row for a layout node, showing its toHuman() text inside the standard
 * tree item decoration.
 */
package fleet.frontend.ui.internal.inspector

import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.itemCellColors
import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.defaultTreeItemDecorationModifier
import noria.ui.core.LayoutNode

/** Renders the row of a layout node in the inspector tree. */
internal class LayoutNodeTreeItem(private val layoutNode: LayoutNode) : (NoriaContext, TreePath, TreeItemOpts) -> Unit {
  override fun invoke(context: NoriaContext, path: TreePath, opts: TreeItemOpts) {
    // This uses the same decoration and color setup as the accessibility rows, so both trees look
    // alike.
    context.TreeItemDecoration(
      path = path,
      opts = opts,
      colors = { itemsOpts ->
        itemCellColors(
          itemOpts = itemsOpts,
        )
      },
      modifier = context.defaultTreeItemDecorationModifier()) { _, _, colors ->
      (this as NoriaContext).UiText(layoutNode.toHuman(), color = colors.text)
    }
  }
}
