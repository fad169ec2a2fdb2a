/*
 * Builds an action bound to the ShowContextMenu trigger whose callback sets the shared menu origin
 * cell to Automatic, which the shown lens then reads as open.
 */
package fleet.frontend.debug

import fleet.compose.theme.components.MenuOrigin
import noria.StateCell
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

internal class ToTreeItemMenuOriginAction(
  private val menuOriginState: StateCell<MenuOrigin?>,
) : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder): Presenter = with(buildAction) {
    shortcut(CommonTrigger.ShowContextMenu)
    callback(ToTreeItemResetMenuOrigin(menuOriginState))
  }
}
