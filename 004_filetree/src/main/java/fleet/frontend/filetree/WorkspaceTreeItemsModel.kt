package fleet.frontend.filetree

import com.jetbrains.rhizomedb.exists
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.shouldFetch
import noria.model.ActionContext
import noria.ui.components.tree.TreeItem
import noria.ui.composeContent

/**
 * The node of [this] row in a tree: keyed by the row's key, drawn by the row itself, its children the rows of its
 * children. Opening a folder's node (asking for its children) has the folder listed from its file system first.
 */
internal fun WorkspaceTreeItem.treeItem(filesTreeOptions: FilesTreeOptions): TreeItem<WorkspaceTreeItem> {
  val item = this
  return TreeItem(
    key = item.key,
    value = item,
    item = item,
    hasChildren = item.expandable,
    children = {
      item.fetchIfNotFetched()
      item.children.map { it.treeItem(filesTreeOptions) }
    },
    onExpand = { _, actionContext -> item.expand(actionContext) },
    renderer = { path, opts -> composeContent { renderWorkspaceItem(item, path, opts, filesTreeOptions) } },
    speedSearchText = item.name,
  )
}

/** Asks for the listing of the row's folder (as expanding it does) when nobody has asked for it yet. */
private fun WorkspaceTreeItem.fetchIfNotFetched() {
  val directory = (this as? FileWorkspaceTreeItem)?.combinedEntries()?.lastOrNull() as? FSDirectory ?: return
  if (directory.exists() && !directory.shouldFetch()) {
    expand(ActionContext())
  }
}
