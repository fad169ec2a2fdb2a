/*
 * Wraps a workspace item as a two-argument callback that expands it, ignoring the closure scope.
 */
package fleet.frontend.filetree

import noria.ClosureContext
import noria.model.ActionContext

private inline class TreeItemExpander(val item: WorkspaceTreeItem) : (ClosureContext, ActionContext) -> Unit {
  override fun invoke(scope: ClosureContext, actionContext: ActionContext) = item.expand(actionContext)
}
