/*
 * Draws one large toolbar separator into the given context and takes no other input.
 */
package fleet.frontend.ui.layout.window

import fleet.compose.theme.components.LargeToolbarSeparator
import noria.NoriaContext

internal object SeparatorContent : (NoriaContext) -> Unit {
  override fun invoke(withModifier: NoriaContext) {
    withModifier.LargeToolbarSeparator()
  }
}
