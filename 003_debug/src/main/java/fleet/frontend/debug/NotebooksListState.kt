/*
 * Works out the list state of the notebooks list, falling back to an empty state once the console
 * entity no longer exists.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.exists
import kotlinx.collections.immutable.persistentHashSetOf
import noria.ReadScope
import noria.ui.components.list.ListState

internal class NotebooksListState(
  private val debugConsoleEntity: DebugConsoleEntity,
  private val debugNotebooks: List<DebugConsoleNotebookEntity>
) : (ReadScope) -> ListState {
  // Without a cursor, a notebook to select is picked from the given ones.
  override fun invoke(readScope: ReadScope): ListState {
    // A deleted console yields no cursor and an empty selection.
    return if (debugConsoleEntity.exists()) {
      val listState = debugConsoleEntity.listState
      if (listState.cursorKey == null) {
        // If a notebook is found, it becomes both the cursor and the only selected key. If none is
        // found, the stored state is returned as is.
        findNotebookToSelect(debugNotebooks)?.let { runNode ->
          ListState(runNode, persistentHashSetOf(runNode))
        } ?: listState
      }
      else {
        listState
      }
    }
    else {
      ListState(null, persistentHashSetOf())
    }
  }
}
