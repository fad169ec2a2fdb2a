/*
 * Supplies each item's id as the list key for its row.
 */
package fleet.frontend.ui.gotoPanel

import noria.ClosureContext

internal object FileListIdSelector : (ClosureContext, GotoFileItem) -> Any? {
    override fun invoke(closureContext: ClosureContext, gotoFileItem: GotoFileItem): Any = gotoFileItem.id
}
