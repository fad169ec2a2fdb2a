/*
 * Adapts a content builder into a three-argument function: the builder runs on the given context
 * with the colors, and the selected flag is ignored.
 */
package fleet.frontend.ui.layout.window

import fleet.compose.theme.components.Colors
import noria.NoriaContext

internal class HeaderPopupButtonPopupContent(private val contentBuilder: NoriaContext.(Colors) -> Unit) : (NoriaContext, Colors, Boolean) -> Unit {
  override fun invoke(popupButton: NoriaContext, colors: Colors, selected: Boolean) {
    popupButton.contentBuilder(colors)
  }
}
