/*
 * Registers the show-context-menu shortcut on an action whose callback sets the shared menu-origin
 * state cell to automatic placement.
 */
package fleet.frontend.run.impl.test.view

import fleet.compose.theme.components.MenuOrigin
import noria.StateCell
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal class ContextMenuShortcutAction(
    private val menuOriginState: StateCell<MenuOrigin?>
) : (ActionBuilder) -> Presenter {
    override fun invoke(builder: ActionBuilder): Presenter {
        builder.shortcut(CommonTrigger.ShowContextMenu)
        // Overwrites whatever origin the cell held, so repeated triggers leave it at Automatic.
        return builder.callback { menuOriginState.update { MenuOrigin.Automatic } }
    }
}
