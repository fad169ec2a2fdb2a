/*
 * Resolves which run node the debug view refers to, and moves the debug view's process selection
 * onto a given run node. The move only touches the debug view in the last focused window and runs
 * inside a change block.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.debug.getDebugSession
import fleet.common.run.api.RunNodeEntity
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.layout.window
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.ViewTypeEntity
import fleet.kernel.change
import kotlinx.collections.immutable.persistentHashSetOf

// Falls back to the first run node that has a debug session when the cursor is not on a run node.
val DebugViewEntity.selectedRunNode: RunNodeEntity?
  get() {
    val cursorKey = this.processesListState.cursorKey
    // Yields null when the cursor is elsewhere and no run node has a debug session.
    return if (cursorKey is RunNodeEntity) cursorKey else byEntityType(RunNodeEntity::class).firstNotNullOfOrNull {
      getDebugSession(it)?.let { _ -> it }
    }
  }

suspend fun selectProcessInDebugView(runNodeEntity: RunNodeEntity) {
  val viewType = ViewTypeEntity.byId(DebugViewTypeId) ?: return
  val views = lookupImpl(DbContext.threadBound.impl, ViewEntity<*>::viewType, viewType, ViewEntity::class) ?: return
  // Only views in the last focused window are kept; the first whose user entity is a debug view is
  // used, otherwise nothing changes.
  val usedInDebug = views.filter { view ->
    view.window() == lastFocusedWindow()
  }.firstNotNullOfOrNull {
    it.userEntity as? DebugViewEntity
  } ?: return
  change {
    // Skips the write when the cursor already points at the node; otherwise both cursor and
    // selection become that single node.
    if (usedInDebug.processesListState.cursorKey != runNodeEntity) {
      usedInDebug.processesListState = usedInDebug.processesListState.copy(cursorKey = runNodeEntity, selectedKeys = persistentHashSetOf(runNodeEntity))
    }
  }
}
