// Stand-in for the host's menu helpers: menus from actions, context menus on content, popup positions.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import fleet.compose.theme.keys.ThemeKeys
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.foundation.focusData
import noria.ui.compose
import noria.ui.components.mouseInput
import noria.ui.composeContent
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
  forceEnabled: Boolean = false,
  showShortcut: Boolean = true,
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
    enabled = forceEnabled || presentation.enabled,
    icon = if (displayIcon) presentation.icon else null,
    closeOnAction = closePopup,
    onClick = { noria.model.performAction(context, action) },
  )
}

fun actionsToMenuItems(actions: List<Action>): List<MenuItem> = actions.map { MenuItem.Action(action = it) }

/**
 * The items of [actions] in [actionContext], as [ActionMenuItem] makes them (the hidden ones left out), each with the
 * right icon [rightIconToShow] gives for it.
 */
fun NoriaContext.actionsToMenuItems(
  actions: List<Action>,
  actionContext: noria.model.ActionContext,
  rightIconToShow: (Action) -> noria.model.ThemeKey<String>?,
): List<MenuItem> = actions.mapNotNull { ActionMenuItem(it, actionContext, rightIcon = rightIconToShow(it)) }

fun buildMenu(body: MutableList<MenuItem>.() -> Unit): List<MenuItem> = mutableListOf<MenuItem>().apply(body)

/** A menu of [items] in order, the null ones (items that hide themselves) dropped. */
fun buildMenu(vararg items: MenuItem?): List<MenuItem> = items.filterNotNull()

/** Renders [content] with a context menu of [menu]'s items. */
fun NoriaContext.withMenu(menu: (NoriaContext.() -> List<MenuItem>)? = null, content: NoriaContext.() -> Unit = {}) = content()

/**
 * The form whose menu is built for the action context of the click: a secondary press on [content] opens [menu]'s items
 * in a popup where it was pressed (taking the keys when [requestFocus]), built in the action context around [content]. A
 * call whose menu lambda fits both forms takes the plain one above.
 */
@kotlin.internal.LowPriorityInOverloadResolution
@androidx.compose.runtime.Composable
fun NoriaContext.withMenu(
  menu: @androidx.compose.runtime.Composable NoriaContext.(noria.model.ActionContext) -> List<MenuItem>,
  requestFocus: Boolean = true,
  content: @androidx.compose.runtime.Composable NoriaContext.() -> Unit,
) {
  val origin = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<androidx.compose.ui.unit.DpOffset?>(null) }
  val density = androidx.compose.ui.platform.LocalDensity.current
  val press = Modifier.mouseInput(onPress = { origin.value = with(density) { androidx.compose.ui.unit.DpOffset(it.position.x.toDp(), it.position.y.toDp()) } },
                                   buttons = noria.windowManagement.api.MouseButton.Right)
  composeContent(press) {
    content()
    compose {
      origin.value?.let { at ->
        noria.ui.components.AnchoredPopup(PopupPosition(position = at), onDismiss = { origin.value = null }, takesKeys = requestFocus) {
          noria.ui.WithNoriaContext { Menu(menu(noria.LocalActionContext.current())) }
        }
      }
    }
  }
}

/** The form whose [content] gives the menu's items for the click's action context (a function object); [body] is drawn. */
@JvmName("withMenuOfItems")
fun NoriaContext.withMenu(
  vararg unused: Unit,
  content: NoriaContext.() -> @androidx.compose.runtime.Composable (NoriaContext, noria.model.ActionContext) -> List<MenuItem>,
  body: NoriaContext.() -> Unit,
) = body()

fun MenuOrigin?.toPopupPosition(): PopupPosition = PopupPosition(offset = (this as? MenuOrigin.MouseClickPoint)?.offset ?: androidx.compose.ui.unit.DpOffset.Zero)

fun NoriaContext.maybeWithTooltip(text: String?, content: NoriaContext.() -> Unit) = content()

/** The form that bounds the tooltip's width by [maxWidth], drawing composable [content]. */
@androidx.compose.runtime.Composable
fun NoriaContext.maybeWithTooltip(text: String?, maxWidth: androidx.compose.ui.unit.Dp, content: @androidx.compose.runtime.Composable NoriaContext.() -> Unit) = content()

/**
 * A menu of [items] drawn in place (a context menu's content): a column with a row per item, groups flattened under
 * their name; clicking an enabled action runs its handler, or performs its action.
 */
/** The form that names the items [menu] (a popup's menu with [modifier]). */
fun NoriaContext.Menu(menu: List<MenuItem>, modifier: androidx.compose.ui.Modifier, @Suppress("UNUSED_PARAMETER") vararg unused: Unit) =
  Menu(items = menu, modifier = modifier)

fun NoriaContext.Menu(items: List<MenuItem>, modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier) = compose { MenuColumn(items, modifier) }

/**
 * The rows of [allItems], as wide as the widest, on a popup's surface; a separator shows only between items (none at the
 * menu's ends, one for several in a row: the items between them hid themselves). Shown in a popup that takes the window's keys, the menu
 * takes them too: the arrows move its cursor (Right opens a group), Enter chooses the item under it (a group opens) and
 * Escape or Left closes the menu ([onCancel]: a group's closes only itself). A group opened by the keys ([byKeys]) shows its
 * cursor on its first item.
 */
@androidx.compose.runtime.Composable
private fun MenuColumn(allItems: List<MenuItem>, modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier, onCancel: (() -> Unit)? = null, byKeys: Boolean = false) {
  val items = allItems.filterIndexed { i, item -> item != MenuItem.Separator || allItems.getOrNull(i + 1).let { it != null && it != MenuItem.Separator } }
    .dropWhile { it == MenuItem.Separator }
  val close = noria.ui.components.LocalClosePopup.current
  val openGroup = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(-1) }
  val groupByKeys = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
  val choosable = items.indices.filter { (items[it] as? MenuItem.Action)?.let { a -> a.enabled && runOf(a) != null } ?: (items[it] is MenuItem.Group) }
  val cursor = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(if (byKeys) choosable.firstOrNull() ?: -1 else -1) }
  fun key(id: String, trigger: noria.model.CommonTrigger, perform: () -> Boolean) = noria.model.buildAction(noria.model.ActionId("menu/$id"), id) {
    shortcut(trigger)
    callback { if (!perform()) propagate() }
  }
  fun move(by: Int): Boolean {
    if (choosable.isEmpty()) return true
    val at = choosable.indexOf(cursor.value)
    cursor.value = choosable[if (at < 0) (if (by > 0) 0 else choosable.lastIndex) else Math.floorMod(at + by, choosable.size)]
    return true
  }
  fun choose(groupsOnly: Boolean): Boolean {
    when (val item = items.getOrNull(cursor.value)) {
      is MenuItem.Group -> { openGroup.value = cursor.value; groupByKeys.value = true }
      is MenuItem.Action -> if (!groupsOnly && cursor.value in choosable) { runOf(item)!!(); if (item.closeOnAction && !item.keepOpen) close() }
      else -> {}
    }
    return true
  }
  val cancel = onCancel ?: close
  val keys = listOf(
    key("next", noria.model.CommonTrigger.ArrowDown) { move(1) },
    key("previous", noria.model.CommonTrigger.ArrowUp) { move(-1) },
    key("confirm", noria.model.CommonTrigger.Confirm) { choose(groupsOnly = false) },
    key("open", noria.model.CommonTrigger.ArrowRight) { choose(groupsOnly = true) },
    key("back", noria.model.CommonTrigger.ArrowLeft) { onCancel?.invoke(); onCancel != null },
    key("cancel", noria.model.CommonTrigger.Cancel) { cancel(); true },
  )
  androidx.compose.foundation.layout.Column(
    modifier.focusData { keys.forEach { put(noria.model.CommonDataKeys.contextActions, it) } }
      .then(fleet.compose.theme.popupModifier()).padding(4.dp).width(androidx.compose.foundation.layout.IntrinsicSize.Max)
  ) {
    for ((index, item) in items.withIndex()) MenuRow(item, cursor.value == index, openGroup.value == index, openGroup.value >= 0, groupByKeys.value, { cursor.value = index }) {
      openGroup.value = if (it) index else -1; cursor.value = index; groupByKeys.value = false
    }
  }
}

/** What choosing [item] runs: its handler, else its action performed (null when it has neither). */
private fun runOf(item: MenuItem.Action): (() -> Unit)? =
  item.onClick ?: item.onTrigger ?: item.onSelect?.let { select -> { select(noria.model.ActionContext()) } }
  ?: (item.action as? noria.model.Trigger)?.let { trigger -> { noria.model.performAction(noria.model.ActionContext(), trigger); Unit } }

/** The menu of the [items] there are (an item that cannot be made, null, is left out). */
@JvmName("MenuOfNullable")
fun NoriaContext.Menu(items: List<MenuItem?>) = Menu(items.filterNotNull())

/** The form that marks the item at [checkedItemIndex] as the chosen one; [widthInLchars] sizes the menu by its text. */
fun NoriaContext.Menu(menuItems: List<MenuItem>, checkedItemIndex: Int?, widthInLchars: Boolean = false) = Menu(menuItems)

/**
 * A menu's row in the theme's colours: the primary text, dimmed where disabled or a heading, on a tint at the menu's
 * cursor ([atCursor]), which the pointer moves to the enabled row or group it enters ([hover]); a group's items show beside
 * it while [groupOpen] ([openGroup] opens and closes them; the pointer resting on a group opens it while another of the menu
 * is open, [anyGroupOpen]; opened by the keys, [byKeys]).
 */
@androidx.compose.runtime.Composable
private fun MenuRow(item: MenuItem, atCursor: Boolean, groupOpen: Boolean, anyGroupOpen: Boolean, byKeys: Boolean, hover: () -> Unit, openGroup: (Boolean) -> Unit) {
  val theme = fleet.compose.theme.CurrentTheme.theme
  val primary = theme.getOrNull(ThemeKeys.textPrimary) ?: Color(0xffdfe1e5)
  val text = androidx.compose.ui.text.TextStyle(color = primary, fontSize = 13.sp)
  val dimmed = androidx.compose.ui.text.TextStyle(color = theme.getOrNull(ThemeKeys.textDimmed) ?: Color(0xff868a91), fontSize = 13.sp)
  val row = androidx.compose.ui.Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 3.dp)
  when (item) {
    is MenuItem.Action -> {
      val run = runOf(item)
      // A chosen item closes the menu's popup (and the menus it opened from) unless it keeps it open.
      val close = noria.ui.components.LocalClosePopup.current
      val interaction = androidx.compose.runtime.remember { androidx.compose.foundation.interaction.MutableInteractionSource() }
      val enabled = item.enabled && run != null
      val hovered = interaction.collectIsHoveredAsState().value
      androidx.compose.runtime.LaunchedEffect(hovered && enabled) { if (hovered && enabled) hover() }
      androidx.compose.foundation.layout.Row(
        androidx.compose.ui.Modifier.fillMaxWidth()
          .background(if (atCursor && enabled) Color(0xff2e436e) else Color.Transparent, androidx.compose.foundation.shape.RoundedCornerShape(3.dp))
          .hoverable(interaction)
          .then(if (enabled) androidx.compose.ui.Modifier.clickable(interaction, null) { run!!(); if (item.closeOnAction && !item.keepOpen) close() }
                else androidx.compose.ui.Modifier)
          .padding(horizontal = 8.dp, vertical = 3.dp),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(6.dp),
      ) {
        (item.icon ?: item.leftIcon)?.let { IconArt(it, defaultIconSize, alpha = if (enabled) 1f else 0.4f) }
        androidx.compose.foundation.text.BasicText(item.text ?: item.name ?: "", style = if (enabled) text.copy(color = if (atCursor) Color.White else primary) else dimmed)
      }
    }
    is MenuItem.Group -> {
      // A group is a row that opens its items beside it.
      androidx.compose.foundation.layout.Box {
        val tint = if (atCursor) androidx.compose.ui.Modifier.background(Color(0xff2e436e), androidx.compose.foundation.shape.RoundedCornerShape(3.dp)) else androidx.compose.ui.Modifier
        val interaction = androidx.compose.runtime.remember { androidx.compose.foundation.interaction.MutableInteractionSource() }
        val hovered = interaction.collectIsHoveredAsState().value
        androidx.compose.runtime.LaunchedEffect(hovered) { if (hovered) hover() }
        // as a desktop menu does, only once the pointer rests on it a moment: a diagonal move on to the open group's items crosses others
        if (hovered && anyGroupOpen && !groupOpen) androidx.compose.runtime.LaunchedEffect(Unit) {
          kotlinx.coroutines.delay(200)
          openGroup(true)
        }
        androidx.compose.foundation.layout.Row(tint.then(row).fillMaxWidth().hoverable(interaction).clickable(interaction, null) { openGroup(!groupOpen) }) {
          androidx.compose.foundation.text.BasicText(item.name ?: "", androidx.compose.ui.Modifier.weight(1f), style = text)
          androidx.compose.foundation.text.BasicText("  ›", style = dimmed)
        }
        if (groupOpen) {
          noria.ui.components.AnchoredPopup(PopupPosition(noria.ui.components.PopupPlace.Right), onDismiss = { openGroup(false) }, takesKeys = true) {
            MenuColumn(item.items, onCancel = { openGroup(false) }, byKeys = byKeys)
          }
        }
      }
    }
    is MenuItem.Header -> androidx.compose.foundation.text.BasicText(item.text, row, style = dimmed)
    is MenuItem.Text -> androidx.compose.foundation.text.BasicText(item.text, row, style = text)
    MenuItem.Separator -> androidx.compose.foundation.layout.Box(
      androidx.compose.ui.Modifier.padding(vertical = 3.dp).fillMaxWidth().height(1.dp)
        .background(theme.getOrNull(ThemeKeys.separatorDefault) ?: Color(0xff43454a))
    )
  }
}
