/*
 * Labels separator rows with "separator" and every other item with Unit.
 */
package fleet.frontend.ui.gotoPanel

import noria.ClosureContext

internal object FileListSeparatorLabel : (ClosureContext, GotoFileItem) -> Any {

    override fun invoke(closureContext: ClosureContext, gotoFileItem: GotoFileItem): Any = gotoFileItem.takeIf { it is GotoFileItem.Separator }?.let { "separator" } ?: Unit

}
