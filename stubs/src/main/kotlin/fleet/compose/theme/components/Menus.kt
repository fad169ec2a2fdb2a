// Stand-in for the host's menu helpers: menus from actions, context menus on content, popup positions.
package fleet.compose.theme.components

import androidx.compose.ui.Modifier
import noria.NoriaContext
import noria.model.Action
import noria.ui.components.PopupPosition

/** An action shown as a menu item. */
class ActionMenuItem(val action: Action, val name: String? = null)

fun actionsToMenuItems(actions: List<Action>): List<MenuItem> = actions.map { MenuItem.Action(action = it) }

fun buildMenu(body: MutableList<MenuItem>.() -> Unit): List<MenuItem> = mutableListOf<MenuItem>().apply(body)

/** Renders [content] with a context menu of [menu]'s items. */
fun NoriaContext.withMenu(menu: (NoriaContext.() -> List<MenuItem>)? = null, content: NoriaContext.() -> Unit = {}) = content()

fun MenuOrigin?.toPopupPosition(): PopupPosition = PopupPosition(offset = (this as? MenuOrigin.MouseClickPoint)?.offset ?: androidx.compose.ui.unit.DpOffset.Zero)

fun NoriaContext.maybeWithTooltip(text: String?, content: NoriaContext.() -> Unit) = content()
