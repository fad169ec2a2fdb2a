/*
 * Gives the colors of a list item cell by calling itemCellColors with the item options, using the
 * given NoriaContext as receiver.
 */
package fleet.frontend.debug

import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.itemCellColors
import noria.NoriaContext
import noria.ui.components.list.ListItemOpts

internal object DefaultListCellColors : (NoriaContext, ListItemOpts) -> ItemCellColors {
  override fun invoke(noriaContext: NoriaContext, opts: ListItemOpts): ItemCellColors = with(noriaContext) { itemCellColors(opts) }
}
