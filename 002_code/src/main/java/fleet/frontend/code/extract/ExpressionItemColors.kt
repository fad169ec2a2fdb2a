/*
 * Supplies cell colors for expression list entries by casting the list options to ItemOpts and
 * asking the given context for popup item colors.
 */
package fleet.frontend.code.extract

import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.components.popupItemCellColors

import noria.NoriaContext
import noria.ui.components.list.ListItemOpts

private object ExpressionItemColors : (NoriaContext, ListItemOpts) -> ItemCellColors {
  override fun invoke(context: NoriaContext, it: ListItemOpts): ItemCellColors =
    context.popupItemCellColors(it as ItemOpts)
}
