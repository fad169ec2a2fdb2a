/*
 * Draws a loading indicator: a spinner, then a dimmed "Loading…" label. It is a single stateless
 * object, usable wherever a NoriaContext builder is expected.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Spinner
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import noria.NoriaContext

internal object LoadingPane : (NoriaContext) -> Unit {
  override fun invoke(ctx: NoriaContext) {
    ctx.Spinner()
    // Keeps a four dp gap between the spinner and the label.
    ctx.Spacer(Modifier.width(4.dp))
    ctx.UiText(
      "Loading…",
      color = ctx.theme[ThemeKeys.TextDimmed],
    )
  }
}
