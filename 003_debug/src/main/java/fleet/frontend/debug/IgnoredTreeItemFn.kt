/*
 * A tree item renderer that does nothing: its invoke ignores the context, path and options.
 */
package fleet.frontend.debug

import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

object IgnoredTreeItemFn : (NoriaContext, TreePath, TreeItemOpts) -> Unit {
  override fun invoke(scope: NoriaContext, path: TreePath, opts: TreeItemOpts) {
  }
}
