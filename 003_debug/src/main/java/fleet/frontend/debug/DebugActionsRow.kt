/*
 * Gives a debug session's action buttons as composable row content.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import noria.NoriaContext

import fleet.common.debug.DebugSessionEntity

internal class DebugActionsRow(private val debugSession: DebugSessionEntity) : @Composable (RowScope) -> Unit {
  /**
   * Casts the row scope to NoriaContext, so a row scope of any other type throws
   * ClassCastException.
   */
  @Composable override fun invoke(scope: RowScope) {
    (scope as NoriaContext).debugActionButtons(debugSession)
  }
}
