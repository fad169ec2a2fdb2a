/*
 * Adapts a content builder that takes a NoriaContext receiver and Colors into a plain two-argument
 * function, running it on the given context.
 */
package fleet.frontend.ui.layout.window

import fleet.compose.theme.components.Colors
import noria.NoriaContext

internal class HeaderPopupButtonContent(private val contentBuilder: NoriaContext.(Colors) -> Unit) : (NoriaContext, Colors) -> Unit {
  override fun invoke(button: NoriaContext, colors: Colors) {
    button.contentBuilder(colors)
  }
}
