/*
 * Renders one text line with 8dp padding that reports a connection to the debug session parent's
 * title. The row must also be a NoriaContext, as the cast requires.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.common.debug.DebugSessionEntity
import fleet.compose.theme.components.UiText

internal class NoSuspensionPlaceholderRow(
  private val debugSessionEntity: DebugSessionEntity,
) : (RowScope) -> Unit {
  override fun invoke(row: RowScope) {
    (row as noria.NoriaContext).UiText("Connected to '${debugSessionEntity.parent.title}'", modifier = Modifier.padding(8.dp))
  }
}
