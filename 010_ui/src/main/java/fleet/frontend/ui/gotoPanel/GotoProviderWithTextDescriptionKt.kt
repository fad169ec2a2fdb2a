/*
 * These helpers give two layouts for a go-to panel hint. The first shows either the error, with an
 * error icon and colour, or the description, but never both. The second stacks the dimmed
 * description above an icon-prefixed error row inside a padded column.
 */
@file:JvmName("GotoProviderWithTextDescriptionKt")

package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.icons.IconKeys

import noria.NoriaContext

@Composable
fun NoriaContext.GotoProviderWithTextHintDescriptionOrError(description: String?, error: String?) {
  // The error takes precedence and hides the description, and when both are null nothing is
  // rendered.
  if (error == null) {
    if (description != null) {
      gotoPanelHintLabel(description)
    }
  }
  else {
    gotoPanelHintLabel(error, IconKeys.error, ThemeKeys.textError)
  }
}

@Composable
fun NoriaContext.GotoProviderWithTextHintDescriptionAndError(description: String?, error: String?) {
  // The padding covers the sides and bottom only, with no top padding.
  Column(Modifier.padding(start = gotoPanelPadding, end = gotoPanelPadding, bottom = gotoPanelPadding)) {
    if (description != null) {
      UiText(description, theme[ThemeKeys.textDimmed])
    }
    if (error != null) {
      // This gap is added whenever there is an error, even when no description sits above it.
      Spacer(Modifier.height(8.dp))
      Row {
        Icon(IconKeys.error)
        Spacer(Modifier.width(4.dp))
        UiText(error, theme[ThemeKeys.textError])
      }
    }
  }
}
