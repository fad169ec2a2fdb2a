package fleet.frontend.filetree

/**
 * The order of the rows of a directory: folders first, then files; among files the input row of a new file comes
 * first; then by name, ignoring case. A workspace folder's row is a folder's, and goes by its name, also before its
 * entry is read.
 */
internal fun <T : WorkspaceTreeItem> Sequence<T>.sortedFileItems(): Sequence<T> =
  sortedWith(
    compareBy<T>(
      { it is FileWorkspaceTreeItem && !it.expandable || it is NewFileWorkspaceTreeItem && !it.directory },
      { !(it is NewFileWorkspaceTreeItem && !it.directory) },
      { ((it as? FileWorkspaceTreeItemImpl)?.entry?.name ?: it.name).lowercase() },
    )
  )
