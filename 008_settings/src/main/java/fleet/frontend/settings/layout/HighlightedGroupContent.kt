package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.foundation.focusBindingGroup
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.SettingsControlHeaderView
import fleet.frontend.settings.SettingsControlSuffixView
import noria.NoriaContext
import noria.ui.withModifier

/**
 * Content for one settings group: an optional header, then the main control and suffix side by
 * side, all inside one focus binding group keyed by key.
 */
private class HighlightedGroupContent(
  private val key: String,
  private val renderHeader: SettingsControlHeaderView?,
  private val textMatcher: TextMatching.Matcher,
  private val renderMainPart: (NoriaContext) -> Unit,
  private val suffixRender: SettingsControlSuffixView?,
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(noria: NoriaContext) {
    noria.Column(Modifier.focusBindingGroup(key)) {
      if (renderHeader != null) {
        withModifier(Modifier.padding(start = 32.dp)) {
          SettingsHeaderContent(renderHeader, textMatcher)
        }
        // The spacer is inside the null check, so a group without a header starts directly with
        // the control row.
        Spacer(Modifier.height(16.dp))
      }
      // Main control takes the remaining width, the suffix gets a fixed-width slot.
      Row(verticalAlignment = Alignment.CenterVertically) {
        withModifier(Modifier.weight(1f)) { renderMainPart(this) }
        // The fixed-width modifier is applied whether or not suffixRender is null.
        withModifier(Modifier.width(settingsSuffixWidth)) { suffixRender?.render(this) }
      }
    }
  }
}

/** A setting's control in a group's column: its optional header, then its [main] part and its [suffix] side by side. */
@Composable
internal fun NoriaContext.SettingsControlLayout(
  key: String,
  header: SettingsControlHeaderView?,
  textMatcher: TextMatching.Matcher,
  main: NoriaContext.() -> Unit,
  suffix: SettingsControlSuffixView?,
) = HighlightedGroupContent(key, header, textMatcher, main, suffix)(this)

/** The header of a setting's control, drawn for the search's [textMatcher]. */
internal fun NoriaContext.SettingsHeaderContent(header: SettingsControlHeaderView, textMatcher: TextMatching.Matcher) =
  header.render(this, textMatcher)
