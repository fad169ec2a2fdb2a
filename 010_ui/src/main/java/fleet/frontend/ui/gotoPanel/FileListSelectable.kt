/*
 * Only file and document rows can be selected; separators and any other variant return false.
 */
package fleet.frontend.ui.gotoPanel

import noria.ClosureContext

internal object FileListSelectable : (ClosureContext, GotoFileItem) -> Boolean {
    override fun invoke(closureContext: ClosureContext, gotoFileItem: GotoFileItem): Boolean {
        return when (gotoFileItem) {
            is GotoFileItem.FileItem, is GotoFileItem.Document -> true
            else -> false
        }
    }

}
