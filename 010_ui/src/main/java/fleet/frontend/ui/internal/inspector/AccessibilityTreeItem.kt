/*
 * Renders one inspector tree row for an accessibility node as a single text line that gives its
 * role, its bounds rounded to whole numbers and its name, inside the standard tree item
 * decoration.
 */
package fleet.frontend.ui.internal.inspector

import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.itemCellColors
import kotlin.math.roundToInt
import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.defaultTreeItemDecorationModifier
import noria.windowManagement.api.AccessibilityNode
import noria.windowManagement.extensions.name
import noria.windowManagement.extensions.relativePosition
import noria.windowManagement.extensions.role

/** Renders the row of an accessibility node: role, bounds and name. */
internal class AccessibilityTreeItem(private val node: AccessibilityNode) : (NoriaContext, TreePath, TreeItemOpts) -> Unit {
  override fun invoke(context: NoriaContext, path: TreePath, opts: TreeItemOpts) {
    // Colors are computed from the row's options on each render, and the text uses colors.text so
    // it matches the decoration.
    context.TreeItemDecoration(
      path = path,
      opts = opts,
      colors = { itemsOpts ->
        itemCellColors(
          itemOpts = itemsOpts,
        )
      },
      modifier = context.defaultTreeItemDecorationModifier()) { _, _, colors ->
      val role = node.role?.let(AccessibilityNode::Role) ?: "-"
      // A missing role or name falls back to "-" or "<noname>", so the row always has all three
      // parts.
      val name = node.name ?: "<noname>"
      // Bounds are requested at scale 1.0; a null result is shown as "<unknown rect>".
      val relativePosition = node.relativePosition(scaleToImage = 1.0)
      // Each value is rounded with roundToInt, so left 10.4, top 20.6, width 100.5 and height 30
      // read "(10, 21, 101, 30)".
      val rect = relativePosition?.let { relativePosition ->
        "(${relativePosition.left.roundToInt()}, ${relativePosition.top.roundToInt()}," +
        " ${relativePosition.width.roundToInt()}, ${relativePosition.height.roundToInt()})"
      } ?: "<unknown rect>"
      (this as NoriaContext).UiText("[$role] $rect - $name",
                                    color = colors.text)
    }
  }
}
