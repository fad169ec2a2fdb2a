package fleet.frontend.debug

import com.jetbrains.rhizomedb.byEntityType
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.DebugWatchEntity
import noria.NoriaContext

/**
 * True when any watch entity satisfies noBoundWatchEntity for the active frame.
 */
private class NeedsWatchSync(val activeFrame: DebugStackFrameEntity?) : (NoriaContext) -> Boolean {
  /**
   * Stops at the first matching watch; false when no watch entities exist. The context argument is
   * never read.
   */
  override fun invoke(context: NoriaContext): Boolean =
    byEntityType(DebugWatchEntity::class).any { it.noBoundWatchEntity(activeFrame) }
}
