/*
 * Renders the secondary hint line shown beneath the auto-detect indentation checkbox.
 */
package fleet.frontend.ui.settings

import androidx.compose.runtime.Composable
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import noria.NoriaContext

object AutoDetectIndentationDetails : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(context: NoriaContext) {
    // The dimmed theme colour marks this text as secondary to the checkbox label.
    context.UiText(
      text = "Overrides tab size and indentation style settings",
      color = context.theme[ThemeKeys.textDimmed]
    )
  }
}
