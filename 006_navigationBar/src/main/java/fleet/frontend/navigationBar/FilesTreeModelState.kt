/*
 * Builds a TreeState from one stored path, given as the first argument and as the only element of
 * a fresh persistent set.
 */
package fleet.frontend.navigationBar

import kotlinx.collections.immutable.persistentHashSetOf
import noria.model.components.TreePath
import noria.model.components.TreeState

internal class FilesTreeModelState(private val selectedTreeItemPath: TreePath) : () -> TreeState {
  override fun invoke(): TreeState {
    return TreeState(
      selectedTreeItemPath,
      persistentHashSetOf(selectedTreeItemPath)
    )
  }

}
