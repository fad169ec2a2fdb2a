/*
 * Item cell colors for the edit cell: the theme's colors are computed inside a Noria runtime
 * scope, and the focused content color is then set to transparent.
 */
package fleet.frontend.debug

import androidx.compose.ui.graphics.Color
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.components.itemCellColors
import noria.NoriaContext

private val EditCellColorsRenderer: (NoriaContext, ItemOpts) -> ItemCellColors = { scope, opts ->
  noria.impl.Runtime.enterScope(scope, 255)
  val colors = scope.itemCellColors(opts)
  noria.impl.Runtime.exitScope(scope)
  colors.copy(focusedContent = Color.Transparent)
}
