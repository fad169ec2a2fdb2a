/*
 * Action callback that moves a combined-folder cursor, held as an entry id, one folder back,
 * stopping at the first.
 */
package fleet.frontend.filetree

import noria.StateCell
import noria.model.PerformScope

private class PreviousCombinedFolderCallback(
  private val combinedFolderCursorState: StateCell<Int>,
  private val combinedFolders: List<CombinedFolderWorkspaceTreeItem>,
) : (PerformScope) -> Unit {
  override fun invoke(performScope: PerformScope) {
    combinedFolderCursorState.update { currentCursor ->
      val currentIndex = combinedFolders.indexOfFirst { it.entry.eid == currentCursor }
      // An unmatched cursor gives -1, and -2 is clamped to 0, so it lands on the first folder.
      val previousIndex = (currentIndex - 1).coerceAtLeast(0)
      combinedFolders[previousIndex].entry.eid
    }
  }
}
