/*
 * Renders a fixed description string as dimmed, multiline UI text, wrapped as a function that
 * takes the Noria context.
 */
package fleet.frontend.ui.settings

import androidx.compose.ui.graphics.Color

import fleet.compose.theme.getTheme
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.NoriaParagraphStyle

import noria.NoriaContext

internal class CheckboxWithDetailsContent(private val description: String) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    context.UiText(
      text = description,
      color = context.getTheme().get<Color>(ThemeKeys.textDimmed),
      paragraphStyle = NoriaParagraphStyle.multiline
    )
  }
}
