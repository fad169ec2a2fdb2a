/*
 * Shows a dimmed "Process is not running." line in a row and, when allowed, a Rerun link that
 * passes the root of the given run node's tree to RerunHandler.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.getRoot
import fleet.common.run.api.requestEntity
import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import noria.NoriaContext
import noria.ui.text.Link

private class ProcessStatusRow(private val runNodeEntity : RunNodeEntity) : (RowScope) -> Unit {
  override fun invoke(
    row: RowScope,
  ) {
    // The cast throws if the row scope is not also a NoriaContext.
    val scope = row as NoriaContext
    scope.UiText(
      "Process is not running.",
      scope.getTheme()[ThemeKeys.textDimmed],
      TextStyleKeys.default,
    )
    val rootRunNode = runNodeEntity.getRoot()
    val request = rootRunNode.requestEntity()
    // Rerun is offered unless the root's run request is hidden
    if (request?.isHidden != true) {
      scope.Spacer(Modifier.width(4.dp))
      scope.Link(
        "Rerun",
        onClick = RerunHandler(rootRunNode)
      )
    }
  }

}
