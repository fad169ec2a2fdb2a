package fleet.frontend.debug

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookup

import fleet.common.run.api.RunNodeEntity

import kotlinx.collections.immutable.persistentHashSetOf

// Moves the cursor to the notebook of the given run node, unless the cursor is not on a notebook or already on that run node
fun ChangeScope.selectNotebookInDebugConsole(
  debugConsole: DebugConsoleEntity,
  runNodeEntity: RunNodeEntity
) {
  val currentEntity = debugConsole.listState.cursorKey as? DebugConsoleNotebookEntity ?: return
  if (currentEntity.runNodeEntity == runNodeEntity) return
  // If no notebook of this console belongs to the run node, nothing changes.
  val notebook = lookup(DebugConsoleNotebookEntity::parent, debugConsole).firstOrNull { it.runNodeEntity == runNodeEntity } ?: return
  // Multi-selection is reset to just the new notebook so it matches the cursor.
  debugConsole.listState = debugConsole.listState.copy(cursorKey = notebook, selectedKeys = persistentHashSetOf(notebook))
}
