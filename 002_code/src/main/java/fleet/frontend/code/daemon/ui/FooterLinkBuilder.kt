/*
 * Renders the given text as a small link highlighted in the primary text colour; a click runs
 * FooterLinkClickHandler, which toggles the quick-fixes preview.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.runtime.Composable
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

import noria.NoriaContext
import noria.ui.text.Link

internal class FooterLinkBuilder(
  private val text: String
) : @Composable (NoriaContext) -> Unit {
  @Composable
  override fun invoke(ctx: NoriaContext) {
    ctx.Link(
      text = text,
      textStyle = TextStyleKeys.small,
      highlightColor = ctx.theme[ThemeKeys.textPrimary],
      onClick = FooterLinkClickHandler
    )
  }
}
