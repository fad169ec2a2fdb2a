/*
 * Draws one settings row: the label "Root" held to the shared key-name minimum width, an 8 dp gap,
 * then the directory name under a tooltip. The class is itself a composable function of the Noria
 * context and a text matcher, and both names receive that matcher.
 */
package fleet.frontend.settings.entity

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.withTooltip
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.layout.getSettingsKeyNameMinWidth
import fleet.frontend.ui.settings.renderName

import noria.NoriaContext
import noria.ui.withModifier

private class SettingsEntryRow(
  private val tooltipText: String,
  private val directoryName: String,
  ) : @Composable (NoriaContext, TextMatching.Matcher) -> Unit {

  @Composable override fun invoke(scope: NoriaContext, textMatcher: TextMatching.Matcher) {
    with(scope) {
      Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // This is a minimum, not a fixed width, so a longer label can still push the directory
        // name right.
        withModifier(modifier = Modifier.widthIn(min = getSettingsKeyNameMinWidth())) {
          renderName("Root", textMatcher)
        }
        Spacer(modifier = Modifier.width(8.dp))
        // Only the directory name shows the tooltip text.
        withTooltip(tooltipText) {
          renderName(directoryName, textMatcher)
        }
      }
    }
  }
}
