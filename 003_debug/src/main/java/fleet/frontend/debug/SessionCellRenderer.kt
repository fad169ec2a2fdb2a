/*
 * Adapts debugValueCellRenderer to the three-argument tree cell renderer shape, passing the path
 * and options along with the captured session.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugSessionEntity
import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

private class SessionCellRenderer(private val session: DebugSessionEntity) : (NoriaContext, TreePath, TreeItemOpts) -> Unit {
  override fun invoke(context: NoriaContext, path: TreePath, opts: TreeItemOpts): Unit = context.debugValueCellRenderer(path, opts, session)
}
