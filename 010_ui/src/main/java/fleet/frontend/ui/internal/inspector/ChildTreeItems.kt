/*
 * Supplies the child tree items of a layout node by mapping each of its current children to a tree
 * item.
 */
package fleet.frontend.ui.internal.inspector

import noria.ReadScope
import noria.ui.components.tree.TreeItem
import noria.ui.core.LayoutNode

internal class ChildTreeItems(private val layoutNode: LayoutNode) : (ReadScope) -> List<TreeItem<LayoutNode>> {
    override fun invoke(scope: ReadScope): List<TreeItem<LayoutNode>> {
        val children = layoutNode.children
        return children.map { it.treeItem() }
    }
}
