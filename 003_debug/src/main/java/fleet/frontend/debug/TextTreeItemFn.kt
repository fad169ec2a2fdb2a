/*
 * Renders a text tree item inside a boundary, handing the path, options and text to
 * TextTreeItemBoundaryFn to do the drawing.
 */
package fleet.frontend.debug

import noria.NoriaContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts
import noria.ui.core.boundary

class TextTreeItemFn(private val text: String) : (NoriaContext, TreePath, TreeItemOpts) -> Unit {
  override fun invoke(scope: NoriaContext, treePath: TreePath, opts: TreeItemOpts) {
    boundary(scope, TextTreeItemBoundaryFn(treePath, opts, text))
  }
}
