/*
 * Shows a fixed no-unread-notifications message in the theme's dimmed text colour; as a RowScope
 * extension it can run only inside a Row.
 */
package fleet.frontend.ui.notifications

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys

@Composable
internal fun RowScope.EmptyListRowContent() {
  UiText("You don't have any unread notifications", color = getTheme().get(ThemeKeys.textDimmed))
}
