/*
 * Builds a tree item's cell colors from the defaults for its options, then overrides the first
 * color when access failed or a theme key is set.
 */
package fleet.frontend.filetree

import androidx.compose.ui.graphics.Color

import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.components.itemCellColors
import fleet.compose.theme.getTheme

import noria.NoriaContext
import noria.model.ThemeKey

private class CellColorsProvider(private val couldNotAccess : Boolean, private val customColorKey : ThemeKey<Color>?) : (NoriaContext, ItemOpts) -> ItemCellColors {
  override fun invoke(context: NoriaContext, opts: ItemOpts): ItemCellColors {
    val cellColors = itemCellColors(context, opts)
    // An access failure takes priority, so customColorKey is ignored and the first copy argument
    // becomes the default secondary-text color.
    return if (couldNotAccess) {
      cellColors.copy(
        cellColors.secondaryText,
      )
    }
    else {
      if (customColorKey != null) {
        val customColor = getTheme(context).get(customColorKey)
        cellColors.copy(customColor)
      }
      else cellColors
    }
  }
}
