/*
 * Composable row content for a terminal tooltip: the display name in the primary tooltip color
 * with a multiline paragraph style, followed by the profile name and the path in dimmed text. The
 * values are fixed at construction, and invoke emits the texts into the given RowScope in that
 * order.
 */
package fleet.frontend.run.impl.terminal.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import fleet.compose.theme.components.UiText
import fleet.compose.theme.theme
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.navigation.frontend.api.Profile

private class TerminalTooltipRowContent(
  private val displayName: String,
  private val profile: Profile?,
  private val path: String?,
) : @Composable (RowScope) -> Unit {
  @Composable override fun invoke(row: RowScope): Unit = with(row) {
    UiText(
      displayName,
      color = theme.get(ThemeKeys.tooltipTextPrimary),
      paragraphStyle = NoriaParagraphStyle.multiline
    )
    // A null profile or path simply omits its text, so the row shows one to three entries.
    profile?.let { profile ->
      UiText(profile.name, color = theme.get(ThemeKeys.textDimmed))
    }
    path?.let { path ->
      UiText(path, color = theme.get(ThemeKeys.textDimmed))
    }
  }
}
