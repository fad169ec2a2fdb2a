/*
 * Composable function object that draws the given settings key's name in a noria context, handing
 * the text matcher to settingsName.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import fleet.common.settings.SettingsKey
import fleet.compose.theme.text.TextMatching
import noria.NoriaContext

private class SettingsNameContent(private val settingsKey: SettingsKey<*>, private val textMatcher: TextMatching.Matcher) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(context: NoriaContext) {
    context.settingsName(settingsKey, textMatcher)
  }
}
