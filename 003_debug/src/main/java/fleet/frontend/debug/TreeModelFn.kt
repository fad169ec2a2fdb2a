/*
 * Identity tree model: each path maps to itself and is never null.
 */
package fleet.frontend.debug

import noria.ReadScope
import noria.model.components.TreePath

object TreeModelFn : (ReadScope, TreePath) -> TreePath? {
  override fun invoke(scope: ReadScope, path: TreePath): TreePath = path
}
