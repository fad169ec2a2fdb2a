package fleet.frontend.filetree

import fleet.frontend.filetree.fsentry.internal.FSDirectory

/**
 * The order of the rows of a directory: folders first, then files; among files the input row of a new file comes
 * first; then by name, ignoring case.
 */
internal fun <T : WorkspaceTreeItem> Sequence<T>.sortedFileItems(): Sequence<T> =
  sortedWith(
    compareBy<T>(
      { it is FileWorkspaceTreeItem && it.entry !is FSDirectory || it is NewFileWorkspaceTreeItem && !it.directory },
      { !(it is NewFileWorkspaceTreeItem && !it.directory) },
      { ((it as? FileWorkspaceTreeItem)?.entry?.name ?: it.name).lowercase() },
    )
  )
