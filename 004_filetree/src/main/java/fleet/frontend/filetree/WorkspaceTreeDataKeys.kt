package fleet.frontend.filetree

import noria.model.LastAppearedDataKey

/**
 * What a workspace tree puts into the action context: the row under the cursor and the selected rows.
 */
object WorkspaceTreeDataKeys {
  val cursorTreeItem: LastAppearedDataKey<WorkspaceTreeItem> = LastAppearedDataKey("fleet.frontend.filetree/cursor-tree-item")
  val selectedTreeItems: LastAppearedDataKey<List<WorkspaceTreeItem>> = LastAppearedDataKey("fleet.frontend.filetree/selected-tree-items")
}
