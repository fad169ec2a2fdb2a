package fleet.frontend.filetree

import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.navigation.ContextFile
import fleet.frontend.navigation.ContextFileType

/**
 * The file an action on this row applies to: the deepest entry of a file row, as a file or a directory; null for rows
 * that stand for no file (or whose entry is gone).
 */
internal fun WorkspaceTreeItem.contextFile(): ContextFile? {
  val item = this as? FileWorkspaceTreeItem ?: return null
  val address = item.fileAddress() ?: return null
  val type = if (item.deepestEntry is FSDirectory) ContextFileType.Directory else ContextFileType.File
  return ContextFile(address, type)
}
