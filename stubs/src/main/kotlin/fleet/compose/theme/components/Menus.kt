// Stand-in for the host's menu helpers: menus from actions, context menus on content, popup positions.
package fleet.compose.theme.components

import androidx.compose.ui.Modifier
import noria.NoriaContext
import noria.model.Action
import noria.ui.components.PopupPosition

/**
 * [action] as a menu item in [context]: named by [name] or by its presentation there, enabled as it presents itself
 * (null when it hides itself, or is disabled and [hideDisabled]); choosing the item performs it in [context].
 */
fun ActionMenuItem(
  action: Action,
  context: noria.model.ActionContext,
  name: String? = null,
  paragraphStyle: fleet.compose.theme.text.NoriaParagraphStyle = fleet.compose.theme.text.NoriaParagraphStyle.oneLine,
  hideDisabled: Boolean = false,
  displayIcon: Boolean = false,
  rightIcon: noria.model.ThemeKey<String>? = null,
  closePopup: Boolean = true,
): MenuItem.Action? {
  val presentation = when (val p = action.presenter.present(context)) {
    is Action.InternalPerform.Hidden -> return null
    is Action.InternalPerform.Enabled -> p.presentation
    is Action.InternalPerform.Disabled -> if (hideDisabled) return null else p.presentation
  }
  return MenuItem.Action(
    text = name ?: presentation.name,
    name = name ?: presentation.name,
    action = action,
    enabled = presentation.enabled,
    icon = if (displayIcon) presentation.icon else null,
    closeOnAction = closePopup,
    onClick = { noria.model.performAction(context, action) },
  )
}

fun actionsToMenuItems(actions: List<Action>): List<MenuItem> = actions.map { MenuItem.Action(action = it) }

fun buildMenu(body: MutableList<MenuItem>.() -> Unit): List<MenuItem> = mutableListOf<MenuItem>().apply(body)

/** Renders [content] with a context menu of [menu]'s items. */
fun NoriaContext.withMenu(menu: (NoriaContext.() -> List<MenuItem>)? = null, content: NoriaContext.() -> Unit = {}) = content()

/** The form whose menu is built for the action context of the click; [content] is drawn (the menu is not shown here). */
@androidx.compose.runtime.Composable
fun NoriaContext.withMenu(
  menu: @androidx.compose.runtime.Composable NoriaContext.(noria.model.ActionContext) -> List<MenuItem>,
  requestFocus: Boolean = true,
  content: @androidx.compose.runtime.Composable NoriaContext.() -> Unit,
) = content()

fun MenuOrigin?.toPopupPosition(): PopupPosition = PopupPosition(offset = (this as? MenuOrigin.MouseClickPoint)?.offset ?: androidx.compose.ui.unit.DpOffset.Zero)

fun NoriaContext.maybeWithTooltip(text: String?, content: NoriaContext.() -> Unit) = content()
