package fleet.frontend.run.impl.terminal.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import fleet.compose.foundation.contextActions
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.components.MenuOrigin
import fleet.compose.theme.components.actionsToMenuItems
import noria.Cell
import noria.NoriaContext
import noria.lens
import noria.model.Action
import noria.model.ActionId
import noria.model.ThemeKey
import noria.model.buildAction
import noria.state
import noria.ui.NoriaContent
import noria.ui.compose
import noria.ui.withModifier

/** An action of a context menu as it is listed: the icon shown at its right. */
data class MenuActionEntry(val action: Action, val rightIcon: ThemeKey<String>?)

/**
 * Draws [content] with a context menu: the Show Context Menu action shows it where it was asked for, with the items
 * [menuActions] gives for that origin; [content] gets whether the menu shows.
 */
@Composable
internal fun NoriaContext.withContextMenuAction(
  menuActions: NoriaContext.(MenuOrigin) -> List<MenuItem>,
  content: @Composable NoriaContext.(Cell<Boolean>) -> Unit,
) {
  val menuOrigin = state(NoMenuOrigin)
  val menuVisible = lens(menuOrigin, MenuVisibleLens) { origin, shown -> MenuVisibleOrigin(origin, shown) }
  val showMenu = buildAction(ActionId("terminal/show-context-menu"), "Show Context Menu", ContextMenuPresenterBuilder(menuOrigin))
  withModifier(Modifier.contextActions(showMenu)) {
    ContextMenuHostModifier(content, menuVisible)(this)
  }
  // read where the menu is drawn, so that it comes and goes with the origin
  compose {
    val origin = menuOrigin.value
    if (origin != null) NoriaContent { Menu(menuActions(origin)) }
  }
}

/**
 * The items of a context menu opened at [rowIdentifier]: the actions propagated from the parents and the
 * [additionalActions] (set apart by separators), in the action context [collectorContext] collects, each listed as
 * [menuActionLambdaTransform] makes it.
 */
@Suppress("UNUSED_PARAMETER")
internal fun NoriaContext.menu(
  rowIdentifier: Any?,
  collectorContext: ActionContextCollector,
  actionsPropagatedFromParents: List<Action>,
  additionalActions: List<Action>,
  allowCommenting: Boolean,
  menuActionLambdaTransform: (MenuActionEntry) -> MenuActionEntry,
): List<MenuItem> =
  actionsToMenuItems(actionsPropagatedFromParents + additionalActions, collectorContext.collectActionContext(),
                     rightIconToShow = { menuActionLambdaTransform(MenuActionEntry(it, null)).rightIcon })
    .addSeparators(additionalActions)
