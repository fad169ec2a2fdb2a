package fleet.frontend.filetree

import fleet.frontend.filetree.fsentry.internal.FSEntry
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItem

/**
 * The path, in the tree under [root], to the row of [fsEntry]: from the root down through the rows whose entries are
 * the entry's folders. Null when there is no entry or no row leads to it (it lies outside every root of the tree).
 */
internal fun expandCommand(root: TreeItem<WorkspaceTreeItem>, fsEntry: FSEntry?): TreePath? {
  if (fsEntry == null) return null
  val ancestors = generateSequence(fsEntry) { it.parent }.toSet()
  var item: WorkspaceTreeItem = root.item ?: return null
  var path = TreePath(root.key)
  while (true) {
    val next = item.children.firstOrNull { child ->
      child is FileWorkspaceTreeItem && child.combinedEntries().any { it in ancestors }
    } as FileWorkspaceTreeItem? ?: return null
    path = path.child(next.key)
    if (fsEntry in next.combinedEntries()) return path
    item = next
  }
}
