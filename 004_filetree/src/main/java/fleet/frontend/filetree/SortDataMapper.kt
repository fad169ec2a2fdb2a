/*
 * Builds SortData from a tree item. Only file items that wrap an FSDirectory count as directories,
 * and non-file items use their own name.
 */
package fleet.frontend.filetree

import fleet.frontend.filetree.fsentry.internal.FSDirectory

private object SortDataMapper : (WorkspaceTreeItem) -> SortData {
  override fun invoke(e: WorkspaceTreeItem): SortData {
    val isDirectory = e is FileWorkspaceTreeItem && e.entry is FSDirectory
    return SortData(e, isDirectory, name = (e as? FileWorkspaceTreeItem)?.entry?.name ?: "${e.name}")
  }
}
