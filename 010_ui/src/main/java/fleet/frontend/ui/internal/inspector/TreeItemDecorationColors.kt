/*
 * Supplies tree item cell colors by passing the given item options to the context's
 * itemCellColors, keeping no state of its own.
 */
package fleet.frontend.ui.internal.inspector

import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.components.itemCellColors
import noria.NoriaContext

internal object TreeItemDecorationColors :
  (NoriaContext, ItemOpts) -> ItemCellColors {
  override fun invoke(context: NoriaContext, it: ItemOpts): ItemCellColors {
    return context.itemCellColors(it)
  }
}
