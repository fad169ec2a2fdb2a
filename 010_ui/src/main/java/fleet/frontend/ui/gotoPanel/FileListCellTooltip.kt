/*
 * Builds a file-list item's tooltip from its relative path, split with the root's separator, or
 * else from its file address; null when neither exists.
 */
package fleet.frontend.ui.gotoPanel

import fleet.common.fs.getSeparator
import fleet.frontend.fsd.TooltipData
import fleet.frontend.fsd.tooltipData

import noria.ClosureContext

internal class FileListCellTooltip(private val gotoFileItem: GotoFileItem) : (ClosureContext) -> TooltipData? {
    override fun invoke(withPathTooltip: ClosureContext): TooltipData? {
        return gotoFileItem.relativePath()?.let {
            TooltipData(it.components, getSeparator(it.root))
        } ?: gotoFileItem.fileAddress()?.let { tooltipData(it) }
    }

}
