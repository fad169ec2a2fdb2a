/*
 * Builds context-menu items on demand: each call collects a fresh action context, turns the menu
 * actions into menu items using the given right-icon choice, then passes the additional actions to
 * addSeparators.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.components.actionsToMenuItems
import noria.NoriaContext
import noria.model.Action
import noria.model.ThemeKey

private class ContextMenuItemsProvider(
  private val actionContextCollector: ActionContextCollector,
  private val menuActions: List<Action>,
  private val rightIconToShow: (Action) -> ThemeKey<String>,
  private val additionalActions: List<Action>
) : (NoriaContext) -> List<MenuItem> {
  override fun invoke(withContextMenuAction: NoriaContext): List<MenuItem> {
    // Collected per call rather than at construction, so the items reflect the context at the
    // moment the menu opens.
    val actionContext = actionContextCollector.collectActionContext()
    return withContextMenuAction.actionsToMenuItems(menuActions, actionContext, rightIconToShow = rightIconToShow).addSeparators(additionalActions)
  }
}
