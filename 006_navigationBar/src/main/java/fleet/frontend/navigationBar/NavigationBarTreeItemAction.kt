/*
 * Action run when a navigation bar tree item is invoked. It starts a saga in the plugin scope that
 * checks whether the item is a file tree item backed by a directory. If so, it schedules fetching
 * that directory with its root's fetch request; any other item leads to no work.
 */
package fleet.frontend.navigationBar

import fleet.frontend.filetree.FileWorkspaceTreeItem
import fleet.frontend.filetree.WorkspaceTreeItem
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.scheduleFetching
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.ClosureContext
import noria.model.ActionContext

internal class NavigationBarTreeItemAction(private val pluginScope: PluginScope, private val item: WorkspaceTreeItem) : (ClosureContext, ActionContext) -> Unit {
  override fun invoke(closureContext: ClosureContext, actionContext: ActionContext) {
    pluginScope.saga {
      // Only directory entries have children to fetch
      if (item is FileWorkspaceTreeItem && item.entry is FSDirectory) {
        scheduleFetching(item.entry as FSDirectory, item.root.fetchRequest)
      }
    }
  }

}
