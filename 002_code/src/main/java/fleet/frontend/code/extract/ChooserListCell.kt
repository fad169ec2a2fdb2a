/*
 * Renders one string entry of a chooser popup list as a default list cell, drawing the string as
 * text in popup item colors chosen from the list options.
 */
package fleet.frontend.code.extract

import androidx.compose.runtime.Composable
import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.popupItemCellColors

import noria.NoriaContext
import noria.ui.components.list.ListItemOpts
import noria.ui.components.list.defaultListCell

private object ChooserListCell : @Composable (NoriaContext, String, ListItemOpts) -> Unit {
  // items are plain strings, rendered as text
  @Composable override fun invoke(listModel: NoriaContext, item: String, opts: ListItemOpts): Unit = listModel.run {
    // The color lambda casts the options to ItemOpts before asking for popup colors.
    defaultListCell(opts,
                    { popupItemCellColors(it as ItemOpts) }) { colors -> UiText(item, colors.text) }
  }
}
