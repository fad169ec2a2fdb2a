/*
 * Pulls the original tree item back out of a SortData record.
 */
package fleet.frontend.filetree

private object SortDataItemSelector : (SortData) -> WorkspaceTreeItem {
  override fun invoke(sortData: SortData): WorkspaceTreeItem {
    return sortData.item
  }
}
