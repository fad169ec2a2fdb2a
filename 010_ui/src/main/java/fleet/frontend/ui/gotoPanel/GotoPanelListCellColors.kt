/*
 * Supplies goto panel list cell colors by passing each item's options to popupItemCellColors.
 */
package fleet.frontend.ui.gotoPanel

import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.popupItemCellColors
import noria.NoriaContext
import noria.ui.components.list.ListItemOpts

private val gotoPanelListCellColors: NoriaContext.(ListItemOpts) -> ItemCellColors = {
  popupItemCellColors(it)
}
