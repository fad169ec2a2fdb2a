// Stand-in for the host's list component: items, state, options, the list model and the list view.
package noria.ui.components.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.itemCellColors
import fleet.compose.theme.text.TextMatching
import kotlinx.collections.immutable.PersistentSet
import kotlinx.collections.immutable.persistentHashSetOf
import kotlinx.collections.immutable.toPersistentHashSet
import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.remember
import noria.model.FocusDataKey
import noria.ui.UiLayout
import noria.ui.composeContent
import noria.ui.events.HandlerScope

/** How a list item is shown now. */
data class ListItemOpts(
  val isCursor: Boolean = false,
  val isSelected: Boolean = false,
  val isHovered: Boolean = false,
  val matcher: TextMatching.Matcher? = null,
) {
  fun toItemOpts(): ItemOpts = ItemOpts(isCursor = isCursor, isSelected = isSelected, isHovered = isHovered)
}

/** One item of a list. */
open class ListItem<out T>(
  val key: Any? = null,
  val value: T? = null,
  val height: Any? = null,
  val payload: Any? = null,
  val data: T? = null,
  val matchable: Boolean = true,
  val text: String? = null,
  val hasAction: Boolean = true,
  val title: String? = null,
  val trim: Any? = null,
  val id: Any? = null,
  val item: T? = null,
  val searchText: String? = null,
  val name: String? = null,
  val onContextMenuRequested: Any? = null,
  val speedSearchText: String? = null,
  val content: (@androidx.compose.runtime.Composable NoriaContext.(ListItemOpts) -> Unit)? = null,
)

/** The cursor and the selected keys of a list. */
data class ListState(val cursorKey: Any? = null, val selectedKeys: PersistentSet<Any?> = persistentHashSetOf()) {
  constructor(initialSelectedItem: Any?) : this(initialSelectedItem, persistentHashSetOf())
}

/** A list's state cell, its cursor on [initialSelectedItem] and [selected] selected. */
fun NoriaContext.defaultListState(initialSelectedItem: Any? = null, selected: Set<Any?> = emptySet()): StateCell<ListState> =
  remember { noria.SimpleStateCell(ListState(initialSelectedItem, selected.toPersistentHashSet())) }

sealed class SpeedSearchOptions {
  object None : SpeedSearchOptions()
  data class Default(val topPadding: PaddingValues = PaddingValues(0.dp)) : SpeedSearchOptions()
  class Custom(val render: Any? = null) : SpeedSearchOptions()
}

enum class ListViewLayoutStrategy { Default, Virtualized, All }

data class ListViewOptions(
  val selectOnHover: Boolean = false,
  val focusable: Boolean = true,
  val layoutStrategy: ListViewLayoutStrategy = ListViewLayoutStrategy.Default,
  val wrapAround: Boolean = false,
  val itemSpacing: Dp = 0.dp,
  val isAlone: Boolean = false,
  val cardStyle: Boolean = false,
  val scrollToSelection: Boolean = true,
  val multiSelect: Boolean = false,
  val speedSearch: SpeedSearchOptions = SpeedSearchOptions.None,
  val activateOnSimpleClick: Boolean = false,
  val emitActionsOnActivation: Boolean = true,
  val isRtl: Boolean = false,
  val hideFocusBorder: Boolean = false,
  val useMiddleContentForContextMenu: Boolean = false,
  val stickyHeaders: Boolean = false,
  val showScrollbar: Boolean = true,
)

/** What a list does when its items are activated or selected. */
class ListActions<T>(val onActivate: (HandlerScope, List<T>) -> Unit = { _, _ -> })

object ListDataKeys {
  val listModel: FocusDataKey<ListModel<*>, ListModel<*>> = noria.model.LastAppearedDataKey("listModel")
}

val DefaultListCellHeight: Dp = 24.dp
@get:JvmName("defaultListCellHeightValue")
val defaultListCellHeight: Dp get() = DefaultListCellHeight

/** A list's items, state, options and handlers. */
class ListModel<T>(
  val items: List<ListItem<T>>,
  val state: StateCell<ListState>,
  val options: ListViewOptions = ListViewOptions(),
  val onSelect: ((HandlerScope, List<T>) -> Unit)? = null,
  val onActivate: ((HandlerScope, List<T>) -> Unit)? = null,
  val renderItem: (NoriaContext.(ListItem<T>, ListItemOpts) -> Unit)? = null,
) {
  val size: Int get() = items.size
  val selectedItem: ListItem<T>? get() = state.value.cursorKey?.let { k -> items.firstOrNull { it.key == k } }
  fun element(i: Int): ListItem<T> = items[i]
}

fun <T> NoriaContext.listModel(
  items: List<ListItem<T>> = emptyList(),
  options: ListViewOptions = ListViewOptions(),
  state: StateCell<ListState>? = null,
  selectionState: StateCell<ListState>? = null,
  selectHandler: ((HandlerScope, List<T>) -> Unit)? = null,
  onSelect: ((HandlerScope, List<T>) -> Unit)? = null,
  selection: Any? = null,
  horizontalPadding: Dp = 0.dp,
  onActivate: ((HandlerScope, List<T>) -> Unit)? = null,
  renderItem: (NoriaContext.(ListItem<T>, ListItemOpts) -> Unit)? = null,
  onEnter: ((HandlerScope, List<T>) -> Unit)? = null,
  listViewOptions: ListViewOptions? = null,
): ListModel<T> {
  val st = state ?: selectionState ?: defaultListState()
  return ListModel(items, st, listViewOptions ?: options, selectHandler ?: onSelect, onActivate ?: onEnter, renderItem)
}

/** Renders the list: each item with its content (or its text). */
fun <T> NoriaContext.listView(
  model: ListModel<T>? = null,
  modifier: Modifier = Modifier,
  listModel: ListModel<T>? = null,
  scrollable: Boolean = true,
  isRtl: Boolean = false,
  addKeyboardHandlers: Boolean = true,
  requestFocus: Boolean = false,
  isFocused: Boolean = false,
  jumpOnChange: Boolean = false,
  fillBounds: Boolean = false,
  focusable: Boolean = true,
  listState: StateCell<ListState>? = null,
  options: ListViewOptions? = null,
) {
  val m = model ?: listModel ?: return
  val cursor = m.state.value.cursorKey
  group(modifier, UiLayout.Column) {
    for (item in m.items) {
      val opts = ListItemOpts(isCursor = item.key == cursor, isSelected = item.key in m.state.value.selectedKeys)
      composeContent(Modifier.clickable { m.state.update { it.copy(cursorKey = item.key) } }, UiLayout.Row) {
        when {
          item.content != null -> item.content.invoke(this, opts)
          m.renderItem != null -> m.renderItem.invoke(this, item, opts)
          else -> UiText(item.text ?: item.title ?: item.name ?: item.value?.toString())
        }
      }
    }
  }
}

/** The default look of a list cell. */
fun NoriaContext.defaultListCell(
  opts: ListItemOpts? = null,
  modifier: Modifier = Modifier,
  listItemCell: Any? = null,
  key: Any? = null,
  colors: ItemCellColors? = null,
  listItemOpts: ListItemOpts? = null,
  actionsContent: Any? = null,
  colorsProvider: Any? = null,
  text: String? = null,
  itemCellColors: ItemCellColors? = null,
  builder: (NoriaContext.(ItemCellColors) -> Unit)? = null,
  content: NoriaContext.(ItemCellColors) -> Unit = { if (text != null) UiText(text, it.text) },
) {
  val o = opts ?: listItemOpts ?: ListItemOpts()
  val c = colors ?: itemCellColors ?: itemCellColors(o.toItemOpts())
  group(modifier, UiLayout.Row) { (builder ?: content)(this, c) }
}

/**
 * The form with a row body: [opts], the cell's [actions] (drawn after the body, with the cell's colours), the
 * [modifier] and the [content] of the row.
 */
@androidx.compose.runtime.Composable
fun NoriaContext.defaultListCell(
  opts: ListItemOpts,
  actions: (NoriaContext, ItemCellColors) -> Unit,
  modifier: Modifier,
  content: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.RowScope.(ItemCellColors) -> Unit,
) {
  val c = itemCellColors(opts.toItemOpts())
  androidx.compose.foundation.layout.Row(modifier) { content(c) }
  actions(this, c)
}

/** A cell showing [text] in the colours [colors] gives for [opts]. */
fun NoriaContext.defaultListCell(text: String, opts: ListItemOpts, colors: (ListItemOpts) -> ItemCellColors, modifier: Modifier = Modifier) {
  val c = colors(opts)
  group(modifier, UiLayout.Row) { UiText(text, c.text) }
}

/** A cell showing [text] in the colours [itemCellColors] gives for [opts]. */
fun NoriaContext.defaultListCell(
  text: String,
  opts: ListItemOpts,
  modifier: Modifier = Modifier,
  itemCellColors: (ListItemOpts) -> ItemCellColors,
) = defaultListCell(text, opts, colors = itemCellColors, modifier = modifier)

fun defaultConstrainingListCellModifier(): Modifier = Modifier

fun <T> NoriaContext.listCursor(model: ListModel<T>): ListItem<T>? = model.selectedItem

fun <T> NoriaContext.onListCursorChange(model: ListModel<T>, f: (ListItem<T>?) -> Unit) = f(model.selectedItem)

fun <T> NoriaContext.onListSelectionChange(model: ListModel<T>, f: (List<ListItem<T>>) -> Unit) =
  f(model.items.filter { it.key in model.state.value.selectedKeys })

/** A list rendered inside another component. */
fun <T> NoriaContext.InnerList(model: ListModel<T>? = null, modifier: Modifier = Modifier, listModel: ListModel<T>? = null, focusable: Boolean = true, autoFocus: Boolean = false, nested: Boolean = false) =
  listView(model ?: listModel, modifier)

/**
 * The form over plain values: each value is an item keyed by [keyExtractor] and drawn by [renderer];
 * [onEnter] gets the values under the cursor when the list is activated.
 */
@JvmName("listModelOfValues")
fun <T> NoriaContext.listModel(
  items: List<T>,
  keyExtractor: (T) -> Any?,
  selectable: (T) -> Boolean = { true },
  state: StateCell<ListState>? = null,
  viewOptions: ListViewOptions = ListViewOptions(),
  onEnter: ((List<T>) -> noria.model.Propagate)? = null,
  renderer: @androidx.compose.runtime.Composable NoriaContext.(T, ListItemOpts) -> Unit,
): ListModel<T> {
  val listItems = items.map { value ->
    ListItem(key = keyExtractor(value), value = value, content = { opts: ListItemOpts -> composeContent { renderer(value, opts) } })
  }
  return ListModel(listItems, state ?: defaultListState(), viewOptions,
                   onActivate = onEnter?.let { enter -> { _, values -> enter(values) } })
}
