/*
 * Builds the root items: the text item first, then the variable item, each only if it is non-null,
 * so the list holds zero to two entries.
 */
package fleet.frontend.debug

import noria.ReadScope
import noria.ui.components.tree.TreeItem

class RootTreeItemFn<T : Any?>(private val textTreeItem: TreeItem<Unit>?, private val variableTreeItem: TreeItem<T>?) : (ReadScope) -> List<TreeItem<Any?>> {
  override fun invoke(scope: ReadScope): List<TreeItem<Any?>> = buildList {
    if (textTreeItem != null) add(textTreeItem)
    if (variableTreeItem != null) add(variableTreeItem)
  }
}
