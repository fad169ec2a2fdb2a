package fleet.frontend.debug

import fleet.common.debug.DebugSessionEntity
import fleet.kernel.launchOnEachEntity

internal suspend fun watchDebugSessions(debugConsoleEntity: DebugConsoleEntity) {
  launchOnEachEntity<DebugSessionEntity> { debugSessionEntity->
    if (debugSessionEntity.isRepl) return@launchOnEachEntity
    // Other sessions use their parent run node.
    debugConsoleEntity.getOrCreateDebugNotebook(debugSessionEntity.parent)
  }
}
