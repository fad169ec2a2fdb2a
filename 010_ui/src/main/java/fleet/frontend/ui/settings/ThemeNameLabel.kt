package fleet.frontend.ui.settings

import fleet.compose.theme.text.TextMatching
import noria.NoriaContext

/**
 * Renders the fixed label "Theme" with the given text matcher.
 */
internal class ThemeNameLabel(private val textMatcher: TextMatching.Matcher) : (NoriaContext) -> Unit {
  override fun invoke(withModifier: NoriaContext) {
    withModifier.renderName("Theme", textMatcher)
  }
}
