/*
 * Draws the content of the open-tool dropdown button: a row holding a text label followed by a
 * chevron whose look depends on whether the popup is shown.
 */
package fleet.frontend.ui.tabs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import fleet.compose.theme.components.Colors
import fleet.compose.theme.components.UiText
import fleet.frontend.ui.layout.window.chevron
import noria.NoriaContext

internal val NewTabDropdownButton: @Composable NoriaContext.(Colors, Boolean) -> Unit = { colors, popupShown ->
    Row(Modifier.padding(start = 4.dp).width(IntrinsicSize.Max), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
      // Weight 1 gives the label all width the chevron leaves, keeping the chevron at the end.
      UiText("Open Tool", colors.foreground, modifier = Modifier.weight(1.0F))
      chevron(popupShown)
    }
  }
