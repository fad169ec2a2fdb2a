package fleet.frontend.debug

import androidx.compose.foundation.layout.RowScope

import fleet.common.debug.DebugSessionEntity

/**
 * Renders the action buttons of one fixed debug session into a row.
 */
internal class DebugActionsRow(private val debugSession: DebugSessionEntity) : (RowScope) -> Unit {
  override fun invoke(scope: RowScope) {
    scope.debugActionButtons(debugSession)
  }
}
