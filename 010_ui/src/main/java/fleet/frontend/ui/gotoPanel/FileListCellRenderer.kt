/*
 * Draws one row of the file list, picking the cell by the item's variant and passing every file or
 * document row the same optional matcher.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable
import noria.NoriaContext
import noria.ui.components.list.ListItemOpts

internal class FileListCellRenderer(private val matcher: GotoMatcher?) : @Composable (NoriaContext, GotoFileItem, ListItemOpts) -> Unit {

    @Composable
    override fun invoke (context: NoriaContext, gotoFileItem: GotoFileItem, itemOpts: ListItemOpts) {
        when (gotoFileItem) {
            is GotoFileItem.FileItem -> {
                context.fileListCell(gotoFileItem, itemOpts, matcher)
            }
            is GotoFileItem.Document -> {
                context.fileListCell(gotoFileItem, itemOpts, matcher)
            }
            is GotoFileItem.Separator -> {
                context.gotoPanelResultListSeparator()
            }
        }
    }

}
