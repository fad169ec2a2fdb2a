/*
 * Draws the fixed "Theme" label of the setting row through renderName, handing it the text matcher
 * supplied at construction.
 */
package fleet.frontend.ui.settings

import androidx.compose.runtime.Composable
import fleet.compose.theme.text.TextMatching
import noria.NoriaContext

internal class ThemeNameLabel(private val textMatcher: TextMatching.Matcher) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(withModifier: NoriaContext) {
    withModifier.renderName("Theme", textMatcher)
  }
}
