/*
 * Returns each tree path unchanged and never null, ignoring the read scope entirely.
 */
package fleet.frontend.debug

import noria.ReadScope
import noria.model.components.TreePath

private object TreeModelIdentity : (ReadScope, TreePath) -> TreePath? {
  override fun invoke(readScope: ReadScope, path: TreePath): TreePath? = path
}
