/*
 * Adapts the tree's cell-rendering callback to debugValueCellRenderer, passing the tree path and
 * options straight through and binding the stack entity given at construction.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugStackEntity
import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

internal class ToTreeItemCellRenderer(
  private val stack: DebugStackEntity,
) : (NoriaContext, TreePath, TreeItemOpts) -> Unit {
  override fun invoke(context: NoriaContext, treePath: TreePath, opts: TreeItemOpts) {
    context.debugValueCellRenderer(treePath, opts, stack)
  }
}
