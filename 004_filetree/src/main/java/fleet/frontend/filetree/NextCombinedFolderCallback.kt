/*
 * Action callback that moves a combined-folder cursor, held as an entry id, one folder forward,
 * stopping at the last.
 */
package fleet.frontend.filetree

import noria.StateCell
import noria.model.PerformScope

private class NextCombinedFolderCallback(
  private val combinedFolderCursorState: StateCell<Int>,
  private val combinedFolders: List<CombinedFolderWorkspaceTreeItem>,
) : (PerformScope) -> Unit {
  override fun invoke(performScope: PerformScope) {
    combinedFolderCursorState.update { currentCursor ->
      val currentIndex = combinedFolders.indexOfFirst { it.entry.eid == currentCursor }
      val nextIndex = (currentIndex + 1).coerceAtMost(combinedFolders.lastIndex)
      combinedFolders[nextIndex].entry.eid
    }
  }
}
