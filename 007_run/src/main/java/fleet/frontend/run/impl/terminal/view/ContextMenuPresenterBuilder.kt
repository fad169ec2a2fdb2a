/*
 * Builds the context-menu action, bound to the show-context-menu trigger, which records in a
 * shared state cell where the menu should open.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.compose.theme.components.MenuOrigin
import noria.StateCell
import noria.model.ActionBuilder
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Presenter

internal class ContextMenuPresenterBuilder(
  private val menuOriginState: StateCell<MenuOrigin?>
) : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder): Presenter =
    buildAction.run {
      shortcut(CommonTrigger.ShowContextMenu)
      val point = optional(CommonDataKeys.originPoint)
      callback {
        menuOriginState.update {
          // With a click point the menu opens there; without one it uses Automatic placement, so
          // the cell is non-null either way, which the visibility lens reads as shown.
          this@callback.getValue(point)?.let { MenuOrigin.MouseClickPoint(it) } ?: MenuOrigin.Automatic
        }
      }
    }
}
