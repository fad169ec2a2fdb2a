/*
 * Builds hint-label row content: an optional themed icon and a 4 dp gap, followed by the header.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.NoriaRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Icon
import noria.NoriaContext
import noria.model.ThemeKey

private fun hintLabelContent(
  icon: ThemeKey<String>?,
  iconColor: Map<String, Color>,
  header: NoriaContext.() -> Unit,
): NoriaRowScope.() -> Unit = {
  if (icon != null) {
    Icon(icon, color = iconColor)
    // The gap is added only with an icon, so a null icon leaves the header at the row's start.
    Spacer(Modifier.width(4.dp))
  }
  header()
}
