/*
 * Lays out a diagnostic's severity icon, a 4 dp gap and its description as single-line text in the
 * primary text colour, all inside the caller's row.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.compose.theme.theme
import fleet.frontend.code.daemon.DaemonDiagnosticsPostline

internal class ProblemsListRowContent(
  private val data: DaemonDiagnosticsPostline,
) : @Composable (RowScope) -> Unit {
  @Composable override operator fun invoke(row: RowScope) {
    with(row) {
      icon(data.severity)
      Spacer(Modifier.width(4.dp))
      UiText(
        text = data.description,
        color = theme[ThemeKeys.textPrimary],
        paragraphStyle = NoriaParagraphStyle.oneLine)
      // The weighted spacer takes whatever width is left over, so the icon and text stay packed at
      // the start of the row.
      Spacer(Modifier.weight(1f))
    }
  }
}
