/*
 * Draws a tree row's label as the layout node's debug name in the row's text colour; the path and
 * options arguments only fit the decoration signature and are not read.
 */
package fleet.frontend.ui.internal.inspector

import androidx.compose.foundation.layout.RowScope
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.UiText
import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts
import noria.ui.core.LayoutNode

internal class DebugNameText(private val layoutNode: LayoutNode) :
    (RowScope, TreePath, TreeItemOpts, ItemCellColors) -> Unit {
    override fun invoke(
        treeItemDecoration: RowScope,
        path: TreePath,
        opts: TreeItemOpts,
        colors: ItemCellColors
    ) {
        (treeItemDecoration as NoriaContext).UiText(layoutNode.debugName, colors.text)
    }

}
