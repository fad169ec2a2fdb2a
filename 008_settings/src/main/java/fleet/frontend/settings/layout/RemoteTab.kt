/*
 * Renders the tab header label for the remote settings location as the fixed uppercase text
 * REMOTE, styled with the tab's text color and text spec.
 */
package fleet.frontend.settings.layout

import fleet.compose.theme.components.UiText
import fleet.compose.theme.text.TextSpec
import noria.NoriaContext
import noria.ui.components.tabs.TabState
import noria.ui.components.tabs.TabStateColors

internal object RemoteTab : (NoriaContext, TabStateColors, TextSpec, TabState) -> Unit {
  override fun invoke(context: NoriaContext, colors: TabStateColors, textSpec: TextSpec, state: TabState) {
    context.UiText("REMOTE", colors.text, textStyle = textSpec)
  }
}
