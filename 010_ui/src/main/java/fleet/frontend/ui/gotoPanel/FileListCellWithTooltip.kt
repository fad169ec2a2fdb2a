/*
 * Wraps a file-list cell in a path tooltip, pairing the item's tooltip producer with a title that
 * highlights matched path fragments.
 */
package fleet.frontend.ui.gotoPanel

import andel.text.TextRange

import fleet.compose.theme.components.ItemCellColors
import fleet.frontend.ui.withPathTooltip

import noria.NoriaContext

internal fun NoriaContext.withTooltip(gotoFileItem: GotoFileItem, colors: ItemCellColors, filePathFragments: List<TextRange>, fullPath: String) {
    withPathTooltip(FileListCellTooltip(gotoFileItem), FileListCellTitle(colors, filePathFragments, fullPath))
}
