package fleet.frontend.filetree

import fleet.api.FileAddress
import fleet.frontend.filetree.fsentry.internal.FSEntry
import noria.model.components.TreePath

/**
 * A row for a file-system entry; with compacted folders one row stands for a chain of directories, of which
 * [deepestEntry] is the last.
 */
interface FileWorkspaceTreeItem : WorkspaceTreeItem {
  val entry: FSEntry
  val deepestEntry: FSEntry

  fun fileAddress(): FileAddress?
  fun combinedEntries(): List<FSEntry>
  fun treePath(): TreePath
}
