/*
 * Supplies tree row cell colours by delegating to the context's itemCellColors for the given
 * options; one stateless instance is shared by every row.
 */
package fleet.frontend.ui.internal.inspector

import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.components.itemCellColors
import noria.NoriaContext

internal object ItemCellColorsProvider : (NoriaContext, ItemOpts) -> ItemCellColors {
    override fun invoke(NC: NoriaContext, opts: ItemOpts): ItemCellColors {
        return NC.itemCellColors(opts)
    }
}
