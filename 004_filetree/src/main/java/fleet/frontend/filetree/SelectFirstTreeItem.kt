/*
 * Selects the first given tree item; the list must be non-empty, since first() throws otherwise.
 */
package fleet.frontend.filetree

import noria.model.ActionContext
import noria.ui.components.tree.TreeItem

internal suspend fun selectFirstTreeItem(treeItems: List<TreeItem<WorkspaceTreeItem>>, actionContext: ActionContext) {
  treeItems.first().item.select(actionContext)
}
