package fleet.frontend.filetree

import fleet.frontend.filetree.fsentry.internal.FSEntry

/**
 * The key of a file row in a workspace tree: the eid of the entry it shows, so a row keeps its place (selection,
 * expansion) while the entry lives.
 */
data class FileWorkspaceItemKey(val fsEntryEid: Int)

fun workspaceTreeItemEntryKey(entry: FSEntry): FileWorkspaceItemKey = FileWorkspaceItemKey(entry.eid)
