/*
 * Draws a tab label reading "GLOBAL" in the tab colours' text colour and the given text spec.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import fleet.compose.theme.components.UiText
import fleet.compose.theme.text.TextSpec
import noria.NoriaContext
import noria.ui.components.tabs.TabState
import noria.ui.components.tabs.TabStateColors

internal object GlobalTabLabel : @Composable (NoriaContext, TabStateColors, TextSpec, TabState) -> Unit {
  /**
   * The tab state argument is unused; only the colours vary the look.
   */
  @Composable override fun invoke(noriaContext: NoriaContext, colors: TabStateColors, textSpec: TextSpec, state: TabState): Unit = UiText(noriaContext, "GLOBAL", color = colors.text, textSpec = textSpec)
}
