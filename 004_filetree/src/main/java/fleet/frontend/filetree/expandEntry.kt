/*
 * Expands a tree entry by scheduling a fetch of its directory contents.
 */
package fleet.frontend.filetree

import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.filetree.fsentry.internal.scheduleFetching

internal suspend fun expandEntry(entry: FSEntry, item: FileWorkspaceTreeItemImpl) {
  // The cast throws ClassCastException for any entry that is not an FSDirectory.
  val directory = entry as FSDirectory
  scheduleFetching(directory, item.root.fetchRequest)
}
