/*
 * Renders a drop-down setting's name as a composable taking a NoriaContext, by passing the key and
 * text matcher to settingsName.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import fleet.common.settings.SettingsKey
import fleet.compose.theme.text.TextMatching
import noria.NoriaContext

internal class DropDownSettingsName(
  private val key: SettingsKey<*>,
  private val textMatcher: TextMatching.Matcher
) : @Composable (NoriaContext) -> Unit {
  @Composable override operator fun invoke(withModifier: NoriaContext) {
    withModifier.settingsName(key, textMatcher)
  }
}
