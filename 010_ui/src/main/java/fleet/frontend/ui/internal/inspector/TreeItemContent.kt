/*
 * Renders a focus tree row by wrapping it in the standard tree item decoration with the default
 * content modifier and shared cell colours, then handing the inner content to
 * TreeItemDecorationContent for the same node.
 */
package fleet.frontend.ui.internal.inspector

import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemDecoration
import noria.ui.components.tree.TreeItemOpts
import noria.ui.components.tree.defaultTreeItemDecorationModifier
import noria.ui.core.FocusNode

internal class TreeItemContent(private val focusNode: FocusNode) : (NoriaContext, TreePath, TreeItemOpts) -> Unit {
    override fun invoke(NC: NoriaContext, path: TreePath, opts: TreeItemOpts) {
        NC.TreeItemDecoration(
            path,
            opts,
            ItemCellColorsProvider,
            contentModifier = NC.defaultTreeItemDecorationModifier(),
            content = TreeItemDecorationContent(focusNode)
        )
    }

}
