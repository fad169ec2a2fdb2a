/*
 * Draws the path title of a file-list cell, highlighting the matched fragments of the full path in
 * the secondary text color.
 */
package fleet.frontend.ui.gotoPanel

import andel.text.TextRange

import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.Trim
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildStringWithMatchingFragments
import fleet.compose.theme.text.TextMatching

import noria.NoriaContext

internal class FileListCellTitle(
    private val colors: ItemCellColors,
    private val filePathFragments: List<TextRange>,
    private val fullPath: String,
) : (NoriaContext) -> Unit {
    override fun invoke(withPathTooltip: NoriaContext) {
        val string = withPathTooltip.buildStringWithMatchingFragments(
            fullPath,
            filePathFragments.map {
                // Start and end offsets are narrowed to Int, so each range has to index into
                // fullPath.
                TextMatching.Range(it.start.toInt(), it.end.toInt())
            },
            color = colors.secondaryText,
        )
        withPathTooltip.UiText(
            string,
            trim = Trim.Start,
        )
    }
}
