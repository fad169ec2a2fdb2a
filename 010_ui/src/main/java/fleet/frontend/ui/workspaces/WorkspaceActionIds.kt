/*
 * Defines workspace action ids, each string wrapped in an ActionId.
 */
package fleet.frontend.ui.workspaces

import noria.model.ActionId

internal enum class WorkspaceActionIds(id: String) {
  StartRename("workspace/start-renaming");

  val id = ActionId(id)
}
