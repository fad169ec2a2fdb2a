/*
 * A tree-item callback that ignores all its arguments and renders nothing.
 */
package fleet.frontend.debug

import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

object RootTreeItemNoop : (NoriaContext, TreePath, TreeItemOpts) -> Unit {
  override fun invoke(ctx: NoriaContext, p1: TreePath, p2: TreeItemOpts) {}
}
