/*
 * Wraps itemCellColors as a function object, passing the context and item options straight through
 * and returning the cell colors it computes.
 */
package fleet.frontend.debug

import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.components.itemCellColors
import noria.NoriaContext

object ItemCellColorsFn : (NoriaContext, ItemOpts) -> ItemCellColors {
  override fun invoke(scope: NoriaContext, it: ItemOpts): @ParameterName(name = "colors") ItemCellColors = itemCellColors(scope, it)
}
