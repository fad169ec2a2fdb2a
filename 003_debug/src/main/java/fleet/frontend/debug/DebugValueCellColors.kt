/*
 * Supplies list cell colors for debug value items by passing the given options to the context's
 * itemCellColors.
 */
package fleet.frontend.debug

import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.components.itemCellColors

import noria.NoriaContext

internal object DebugValueCellColors : (NoriaContext, ItemOpts) -> ItemCellColors {
  override fun invoke(cellContext: NoriaContext, opts: ItemOpts): ItemCellColors = cellContext.itemCellColors(opts)
}
