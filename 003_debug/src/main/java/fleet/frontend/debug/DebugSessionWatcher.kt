package fleet.frontend.debug

import com.jetbrains.rhizomedb.byEntityType
import fleet.common.debug.DebugSessionEntity
import fleet.kernel.launchOnEachEntity

internal suspend fun watchDebugSessions(debugConsoleEntity: DebugConsoleEntity) {
  launchOnEachEntity<DebugSessionEntity> { debugSessionEntity->
    if (debugSessionEntity.isRepl) return@launchOnEachEntity
    // Other sessions use their parent run node.
    val notebook = debugConsoleEntity.getOrCreateDebugNotebook(debugSessionEntity.parent)
    // A frame made active before the console was opened is the new notebook's active frame too.
    byEntityType(ActiveDebugFrameEntity::class).firstOrNull { it.frameKey.second == debugSessionEntity }
      ?.takeIf { notebook.activeFrame == null }?.let { notebook.onActiveDebugFrameUpdated(it, debugSessionEntity) }
  }
}
