/*
 * Matches records whose item is a new-file tree item not flagged as a directory.
 */
package fleet.frontend.filetree

private object SortDataNewFileFilter : (SortData) -> Boolean {
  override fun invoke(e: SortData): Boolean {
    return e.item is NewFileWorkspaceTreeItem && !e.item.directory
  }
}
