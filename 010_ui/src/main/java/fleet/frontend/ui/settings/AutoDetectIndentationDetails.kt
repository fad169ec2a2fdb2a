package fleet.frontend.ui.settings

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import noria.NoriaContext

/**
 * Dimmed hint drawn under the checkbox; it states what turning the setting on overrides.
 */
object AutoDetectIndentationDetails : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    context.UiText(
      text = "Overrides tab size and indentation style settings",
      color = context.theme[ThemeKeys.textDimmed]
    )
  }
}
