@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// Stand-in for the host's list component: items, state, options, the list model and the list view.
package noria.ui.components.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onPlaced
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.compose.foundation.focusData
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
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
import noria.ui.compose
import noria.ui.composeContent
import noria.ui.events.HandlerScope

/** How a list item is shown now. */
data class ListItemOpts(
  val isCursor: Boolean = false,
  val isSelected: Boolean = false,
  val isHovered: Boolean = false,
  val matcher: TextMatching.Matcher? = null,
  val listActions: ListActions<*> = ListActions<Any?>(),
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
  val onContextMenuRequested: (@androidx.compose.runtime.Composable () -> List<fleet.compose.theme.components.MenuItem>)? = null,
  val speedSearchText: String? = null,
  /** An item with no action (a separator) is not one the cursor stops on. */
  val selectable: Boolean = hasAction,
  val content: (@androidx.compose.runtime.Composable NoriaContext.(ListItemOpts) -> Unit)? = null,
)

/** The cursor and the selected keys of a list. */
class ListState(val cursorKey: Any? = null, val selectedKeys: PersistentSet<Any?> = persistentHashSetOf()) {
  constructor(initialSelectedItem: Any?) : this(initialSelectedItem, persistentHashSetOf())

  /** The state with the cursor on [initialSelection] and [selected] selected. */
  constructor(initialSelection: Any?, selected: Set<Any?>) : this(initialSelection, selected.toPersistentHashSet())

  /** The selected keys. */
  val selected: Set<Any?> get() = selectedKeys

  fun copy(cursorKey: Any? = this.cursorKey, selectedKeys: PersistentSet<Any?> = this.selectedKeys, selected: Set<Any?>? = null): ListState =
    ListState(cursorKey, selected?.toPersistentHashSet() ?: selectedKeys)

  override fun equals(other: Any?): Boolean = other is ListState && other.cursorKey == cursorKey && other.selectedKeys == selectedKeys
  override fun hashCode(): Int = 31 * cursorKey.hashCode() + selectedKeys.hashCode()
  override fun toString(): String = "ListState(cursorKey=$cursorKey, selectedKeys=$selectedKeys)"
}

/** The first of [items] selected in this list state, else what [default] picks from [items]. */
fun <T> StateCell<ListState>.selected(items: List<T>, default: (List<T>) -> T?): kotlin.properties.ReadOnlyProperty<Any?, T?> =
  kotlin.properties.ReadOnlyProperty { _, _ -> items.firstOrNull { it in value.selectedKeys } ?: default(items) }

/** A list's state cell, its cursor on [initialSelectedItem] and [selected] selected. */
fun NoriaContext.defaultListState(initialSelectedItem: Any? = null, selected: Set<Any?> = emptySet()): StateCell<ListState> =
  remember { noria.SimpleStateCell(ListState(initialSelectedItem, selected.toPersistentHashSet())) }

sealed class SpeedSearchOptions {
  object None : SpeedSearchOptions()
  data class Default(val topPadding: PaddingValues = PaddingValues(0.dp)) : SpeedSearchOptions()
  class Custom(val render: Any? = null) : SpeedSearchOptions()
}

enum class ListViewLayoutStrategy {
  Default, Virtualized, All, EagerCompleteExpensive;

  companion object {
    /** Lays every item out at once, its height kept by its key ([approximate]: a changed item keeps its old height). */
    @Suppress("UNUSED_PARAMETER")
    fun EagerHeightKeyApproximation(approximate: Boolean): ListViewLayoutStrategy = All
  }
}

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
  val confirmOnClick: Boolean = false,
  val multiSelection: Boolean = false,
  val speedSearchOptions: SpeedSearchOptions = SpeedSearchOptions.None,
  val scrollBarVisibility: noria.ui.components.ScrollBarVisibility? = null,
  val verticalScrollBarVisibility: noria.ui.components.ScrollBarVisibility? = null,
  val autoScroll: Boolean = true,
  val cyclicNavigation: Boolean = false,
  val border: Dp = 0.dp,
  val horizontalPadding: Dp = 0.dp,
  val isDraggable: Boolean = false,
  val preselectFirstItem: Boolean = false,
  val pinScrollToTop: Boolean = false,
  val allowSingleItemReorderByPointer: Boolean = false,
)

/** What a list does when its items are activated or selected. */
class ListActions<T>(val onActivate: (HandlerScope, List<T>) -> Unit = { _, _ -> }) {
  /** The actions of [listModel]: activating items runs its activation handler. */
  constructor(listModel: ListModel<T>) : this({ scope, items -> listModel.onActivate?.invoke(scope, items) })
}

object ListDataKeys {
  val listModel: FocusDataKey<ListModel<*>, ListModel<*>> = noria.model.LastAppearedDataKey("listModel")
  /** The value of the list item under the cursor. */
  val targetItem: FocusDataKey<Any?, Any?> = noria.model.LastAppearedDataKey("targetItem")
}

val DefaultListCellHeight: Dp = 24.dp
@get:JvmName("defaultListCellHeightValue")
val defaultListCellHeight: Dp get() = DefaultListCellHeight

/** The host list model's own state (what it measured and laid out); the stand-in keeps none. */
class ModelState

/** A list's items, state, options and handlers. */
class ListModel<T>(
  val items: List<ListItem<T>>,
  val state: StateCell<ListState>,
  val options: ListViewOptions = ListViewOptions(),
  val onSelect: ((HandlerScope, List<T>) -> Unit)? = null,
  val onActivate: ((HandlerScope, List<T>) -> Unit)? = null,
  val renderItem: (NoriaContext.(ListItem<T>, ListItemOpts) -> Unit)? = null,
) {
  /**
   * The model of [size] items that [item] builds by index; [index] (item keys to indices) and [modelState] are the
   * host list's own bookkeeping, which this stand-in does without.
   */
  constructor(
    size: Int,
    state: StateCell<ListState>,
    @Suppress("UNUSED_PARAMETER") index: noria.Cell<*>?,
    options: ListViewOptions,
    @Suppress("UNUSED_PARAMETER") modelState: StateCell<ModelState>?,
    onSelect: ((HandlerScope, List<T>) -> Unit)?,
    onActivate: ((HandlerScope, List<T>) -> Unit)?,
    item: (Int) -> ListItem<T>,
  ) : this(List(size, item), state, options, onSelect, onActivate)

  val size: Int get() = items.size
  /** The item under the cursor (before the cursor first moves, the first item when the options preselect it). */
  val cursorItem: ListItem<T>?
    get() = state.value.cursorKey?.let { k -> items.firstOrNull { it.key == k } } ?: items.firstOrNull { it.selectable }?.takeIf { options.preselectFirstItem }

  /** The value under the cursor. */
  val selectedItem: T? get() = cursorItem?.let { it.value ?: it.item ?: it.data }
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

/** The collectors of the action context at a list's items, by the list's state and the item's key (kept while the list's state is). */
private val itemCollectors = java.util.WeakHashMap<StateCell<ListState>, HashMap<Any?, ActionContextCollector>>()

/** The height of a list's items of each height key (the tallest laid out so far), by the list's state. */
private val itemHeights = java.util.WeakHashMap<StateCell<ListState>, androidx.compose.runtime.snapshots.SnapshotStateMap<Any, Int>>()

/** The collectors of the action context at a list's element, by the list's state. */
private val listCollectors = java.util.WeakHashMap<StateCell<ListState>, ActionContextCollector>()

/** [context] (an action's, say) with the focus data at this list's element, where its items' handlers run. */
fun ListModel<*>.contextAt(context: noria.model.ActionContext): noria.model.ActionContext =
  noria.model.ActionContext(context.map + (listCollectors[state]?.collectActionContext()?.map ?: emptyMap()))

/** Where each scrollable list (by its state) is scrolled to, the row of its cursor last brought into view, and its items' keys then. */
internal class ListScroll {
  var y by androidx.compose.runtime.mutableIntStateOf(0)
  var max = 0
  var height = 0
  var column: androidx.compose.ui.layout.LayoutCoordinates? = null
  var shownCursor: Any? = null
  var keys: List<Any?> = emptyList()
}
private val listScrolls = java.util.WeakHashMap<StateCell<ListState>, ListScroll>()

/**
 * The host's list (and tree) scrolls itself: in less room than its items take, it shows as much of them as fits, where the mouse
 * wheel turns it (a notch about three rows) and where the cursor's row shows when the cursor moves.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
internal fun Modifier.scrolls(s: ListScroll): Modifier = clipToBounds()
  .onPointerEvent(androidx.compose.ui.input.pointer.PointerEventType.Scroll) { event ->
    if (s.max == 0 || event.changes.any { it.isConsumed }) return@onPointerEvent
    s.y = (s.y + (60.dp.toPx() * event.changes.first().scrollDelta.y).toInt()).coerceIn(0, s.max)
    event.changes.forEach { it.consume() }
  }
  .layout { measurable, constraints ->
    val content = measurable.measure(constraints.copy(minHeight = 0, maxHeight = androidx.compose.ui.unit.Constraints.Infinity))
    s.height = content.height.coerceIn(constraints.minHeight, constraints.maxHeight)
    s.max = (content.height - s.height).coerceAtLeast(0)
    layout(content.width, s.height) { content.place(0, -s.y.coerceIn(0, s.max)) }
  }
  .onPlaced { s.column = it }

/** The cursor's row [key] of the list (or tree) scrolled by [s], brought into view once it is the cursor's. */
internal fun Modifier.cursorShown(s: ListScroll, key: Any?): Modifier = onPlaced { row ->
  val column = s.column?.takeIf { it.isAttached && row.isAttached && s.shownCursor != key } ?: return@onPlaced
  s.shownCursor = key
  val top = column.localPositionOf(row, androidx.compose.ui.geometry.Offset.Zero).y.toInt()
  val bottom = top + row.size.height
  s.y = (if (top < s.y) top else if (bottom > s.y + s.height) bottom - s.height else s.y).coerceIn(0, s.max)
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
  val cursor = m.cursorItem?.key
  // A list that has the focus itself, or handles its keys in a popup that takes them, takes the keys: its model, the value
  // under its cursor and its key actions are its focus data.
  val inKeyPopup = addKeyboardHandlers && focusable && compositionLocals?.get(noria.ui.components.LocalPopupTakesKeys) == true
  val keys = if (!isFocused && !inKeyPopup) modifier else modifier.focusData {
    put(ListDataKeys.listModel, m)
    @Suppress("UNCHECKED_CAST")
    m.selectedItem?.let { put(ListDataKeys.targetItem as FocusDataKey<Any, Any>, it) }
    noria.ui.components.listKeyActions(m, implicitFirst = false).forEach { put(noria.model.CommonDataKeys.contextActions, it) }
  }
  val scroll = if (scrollable) listScrolls.getOrPut(m.state) { ListScroll() } else null
  // Other items (a query typed) show the cursor's row again, wherever the wheel left the list.
  scroll?.let { s -> m.items.map { it.key }.let { if (it != s.keys) { s.keys = it; s.shownCursor = null } } }
  group(keys.actionContextCollector(listCollectors.getOrPut(m.state) { ActionContextCollector() }).then(scroll?.let { Modifier.scrolls(it) } ?: Modifier),
        UiLayout.Column) {
    for (item in m.items) {
      val opts = ListItemOpts(isCursor = item.key == cursor, isSelected = item.key in m.state.value.selectedKeys)
      @Suppress("UNCHECKED_CAST")
      val values = listOfNotNull(item.value ?: item.item ?: item.data) as List<T>
      // The handlers run in the action context of the item's element: where the list draws (its window's action manager)
      // and the focus data of the elements around the item.
      val collector = itemCollectors.getOrPut(m.state) { HashMap() }.getOrPut(item.key) { ActionContextCollector() }
      val around = actionContext
      val scope = { HandlerScope(noria.model.ActionContext(around.map + collector.collectActionContext().map)) }
      val select = {
        m.state.update { it.copy(cursorKey = item.key) }
        m.onSelect?.invoke(scope(), values)
      }
      val activate = { m.onActivate?.invoke(scope(), values) }
      val itemModifier = if (!item.selectable) Modifier else Modifier.actionContextCollector(collector).pointerInput(item.key) {
        detectTapGestures(onTap = { select(); if (m.options.activateOnSimpleClick || m.options.confirmOnClick) activate() }, onDoubleTap = { select(); activate() })
      }
      // Items of one height key are as tall as each other: the tallest of them (a row showing its buttons under the cursor).
      val heights = itemHeights.getOrPut(m.state) { androidx.compose.runtime.mutableStateMapOf() }
      val sized = item.height?.let { k -> Modifier.layout { measurable, constraints ->
        val placeable = measurable.measure(constraints.copy(minHeight = (heights[k] ?: 0).coerceIn(constraints.minHeight, constraints.maxHeight)))
        if (placeable.height > (heights[k] ?: 0)) heights[k] = placeable.height
        layout(placeable.width, placeable.height) { placeable.place(0, 0) }
      } } ?: Modifier
      // The item under the cursor, and the selected ones, on the background of their state across the list.
      val state = fleet.compose.theme.components.itemCellColors(opts.toItemOpts()).background
      val shown = if (scroll != null && opts.isCursor) Modifier.cursorShown(scroll, item.key) else Modifier
      composeContent(itemModifier.then(sized).then(shown).fillMaxWidth().background(state), UiLayout.Row) {
        when {
          item.content != null -> item.content.invoke(this, opts)
          m.renderItem != null -> m.renderItem.invoke(this, item, opts)
          else -> UiText(item.text ?: item.title ?: item.name ?: item.value?.toString())
        }
      }
    }
  }
}

/** The default look of a list cell (the form a call takes when no other form fits it). */
@kotlin.internal.LowPriorityInOverloadResolution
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
  // The row of a rendering context: what the content renders through the context it was written in is drawn in the row.
  Row(modifier) { content(c) }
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

/** The modifier that keeps a list cell within the list's width. */
val defaultConstrainingListCellModifier: Modifier = Modifier

fun <T> ReadScope.listCursor(model: ListModel<T>): ListItem<T>? = model.cursorItem

/** Calls [f] with the value under the cursor whenever the cursor moves (after [debounceMillis]). */
@androidx.compose.runtime.Composable
fun <T> NoriaContext.onListCursorChange(model: ListModel<T>, debounceMillis: Long = 0L, f: suspend (T?) -> Unit) {
  val cursor = model.cursorItem
  androidx.compose.runtime.LaunchedEffect(cursor?.key) {
    if (debounceMillis > 0) kotlinx.coroutines.delay(debounceMillis)
    f(model.selectedItem)
  }
}

fun <T> NoriaContext.onListSelectionChange(model: ListModel<T>, f: (List<ListItem<T>>) -> Unit) =
  f(model.items.filter { it.key in model.state.value.selectedKeys })

/**
 * The items of [model] selected now, as the list puts them into the focus data of its element: the cursor's item when
 * no other is selected (the cursor is the list's selection then); each carries its value as its item.
 */
fun <T> fleet.compose.foundation.FocusDataContext.onListSelectionChange(model: ListModel<T>): List<ListItem<T>> =
  model.items.filter { it.key in model.state.value.selectedKeys }.ifEmpty { listOfNotNull(model.cursorItem) }
    .map { if (it.item != null) it else ListItem(key = it.key, value = it.value, item = it.value ?: it.data) }

/** A list rendered inside another component (a field's focus target: the field's keys move its cursor and activate it). */
fun <T> NoriaContext.InnerList(
  model: ListModel<T>? = null,
  modifier: Modifier = Modifier,
  listModel: ListModel<T>? = null,
  focusable: Boolean = true,
  autoFocus: Boolean = false,
  nested: Boolean = false,
  result: ListModel<T>? = null,
  compact: Boolean = false,
) = (model ?: listModel ?: result)?.cursorOnFirst()?.let { m -> noria.ui.components.listKeyActionsInFocusTarget(this, m); listView(m, modifier, addKeyboardHandlers = false) }

/** This model with its cursor on the first item until it moves: a field's keys take that one then ([noria.ui.components.listKeyActions]). */
fun <T> ListModel<T>.cursorOnFirst(): ListModel<T> = ListModel(items, state, options.copy(preselectFirstItem = true), onSelect, onActivate, renderItem)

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

/**
 * The form over plain values keyed by [itemKey]: [isFocusable] says which values the cursor may stop on,
 * [onConfirm] gets the values under the cursor when the list is activated, [renderer] draws a value.
 */
@JvmName("listModelKeyed")
fun <T> NoriaContext.listModel(
  items: List<T>,
  itemKey: (T) -> Any?,
  itemType: (T) -> Any? = { null },
  isFocusable: (T) -> Boolean = { true },
  options: ListViewOptions = ListViewOptions(),
  stateHolder: StateCell<ListState>? = null,
  onConfirm: (HandlerScope.(List<T>) -> Any?)? = null,
  renderer: @androidx.compose.runtime.Composable NoriaContext.(T, ListItemOpts) -> Unit,
): ListModel<T> {
  val listItems = items.map { value ->
    ListItem(key = itemKey(value), value = value, selectable = isFocusable(value),
             content = { opts: ListItemOpts -> renderer(value, opts) })
  }
  return ListModel(listItems, stateHolder ?: defaultListState(), options,
                   onActivate = onConfirm?.let { c -> { scope, values -> c(scope, values) } })
}

/**
 * The form over [itemCount] items built on demand: [items] (or [content]) gives the item at an index; [onSelect]
 * gets the values under the cursor when it moves, [onConfirm] (or [onEnter]) when the list is activated.
 */
@JvmName("listModelOfCount")
fun <T> NoriaContext.listModel(
  itemCount: Int,
  state: StateCell<ListState>? = null,
  options: ListViewOptions = ListViewOptions(),
  onSelect: (HandlerScope.(List<T>) -> Any?)? = null,
  onConfirm: (HandlerScope.(List<T>) -> Any?)? = null,
  onEnter: (HandlerScope.(List<T>) -> Any?)? = null,
  items: ((Int) -> ListItem<T>)? = null,
  content: ((Int) -> ListItem<T>)? = null,
): ListModel<T> {
  val itemAt = items ?: content ?: { i: Int -> ListItem(key = i) }
  val confirm = onConfirm ?: onEnter
  return ListModel(List(itemCount) { itemAt(it) }, state ?: defaultListState(), options,
                   onSelect = onSelect?.let { f -> { scope, values -> f(scope, values) } },
                   onActivate = confirm?.let { c -> { scope, values -> c(scope, values) } })
}

/** The form over ready items whose trailing [onConfirm] gets the values under the cursor when the list is activated. */
@JvmName("listModelConfirm")
fun <T> NoriaContext.listModel(
  items: List<ListItem<T>>,
  state: StateCell<ListState>? = null,
  options: ListViewOptions? = null,
  listViewOptions: ListViewOptions? = null,
  onConfirm: HandlerScope.(List<T>) -> Any?,
): ListModel<T> =
  ListModel(items, state ?: defaultListState(), options ?: listViewOptions ?: ListViewOptions(),
            onActivate = { scope, values -> onConfirm(scope, values) })

/**
 * The form over plain values drawn by [renderItem]; [onSelect] gets the value the cursor moves to.
 */
@JvmName("listModelRendered")
fun <T> NoriaContext.listModel(
  items: List<T>,
  state: StateCell<ListState>? = null,
  options: ListViewOptions = ListViewOptions(),
  onSelect: ((T) -> Unit)? = null,
  renderItem: @androidx.compose.runtime.Composable NoriaContext.(T, ListItemOpts) -> Unit,
): ListModel<T> {
  val listItems = items.map { value -> ListItem(key = value, value = value, content = { opts: ListItemOpts -> renderItem(value, opts) }) }
  return ListModel(listItems, state ?: defaultListState(), options,
                   onSelect = onSelect?.let { select -> { _, values -> values.singleOrNull()?.let(select) } })
}

/**
 * The form over plain values each made into a list item by [item] (its value set to the value);
 * [onSelect] gets the values the cursor moves to.
 */
@JvmName("listModelOfItems")
fun <T> NoriaContext.listModel(
  items: List<T>,
  state: StateCell<ListState>? = null,
  options: ListViewOptions = ListViewOptions(),
  onSelect: ((List<T>) -> Unit)? = null,
  item: (T) -> ListItem<T>,
): ListModel<T> {
  val listItems = items.map { value ->
    val made = item(value)
    ListItem(key = made.key ?: value, value = value, height = made.height, text = made.text, title = made.title, name = made.name,
             onContextMenuRequested = made.onContextMenuRequested, speedSearchText = made.speedSearchText,
             selectable = made.selectable, content = made.content)
  }
  return ListModel(listItems, state ?: defaultListState(), options,
                   onSelect = onSelect?.let { select -> { _, values -> select(values) } })
}

/**
 * The form keyed by [keyFn]: [selectableFn] says which values the cursor may stop on, [onChange] gets the value the
 * cursor moves to, [onActivate] the values under the cursor when the list is activated, [itemContent] draws a value.
 */
@JvmName("listModelKeyFn")
fun <T> NoriaContext.listModel(
  items: List<T>,
  keyFn: noria.ClosureContext.(T) -> Any,
  heightKeyFn: noria.ClosureContext.(T) -> Any = {},
  selectableFn: noria.ClosureContext.(T) -> Boolean = { true },
  listState: StateCell<ListState>,
  options: ListViewOptions = ListViewOptions(),
  onChange: (T?) -> Unit = {},
  onActivate: ((HandlerScope, List<T>) -> Any?)? = null,
  itemContent: @androidx.compose.runtime.Composable NoriaContext.(T, ListItemOpts) -> Unit,
): ListModel<T> {
  val listItems = items.map { value ->
    ListItem(key = keyFn(this, value), value = value, height = heightKeyFn(this, value), selectable = selectableFn(this, value),
             content = { opts: ListItemOpts -> itemContent(value, opts) })
  }
  return ListModel(listItems, listState, options, onSelect = { _, values -> onChange(values.singleOrNull()) },
                   onActivate = onActivate?.let { a -> { scope, values -> a(scope, values) } })
}

/** The form over [size] items built by [renderer]; [onChoose] gets the values under the cursor when the list is activated. */
@JvmName("listModelOfSize")
fun <T> NoriaContext.listModel(
  size: Int,
  selection: StateCell<ListState>? = null,
  options: ListViewOptions = ListViewOptions(),
  onChoose: (HandlerScope.(List<T>) -> Any?)? = null,
  renderer: (Int) -> ListItem<T>,
): ListModel<T> =
  listModel(itemCount = size, state = selection, options = options, onConfirm = onChoose, items = renderer)

/**
 * The form over plain values with their text for speed search ([textProvider]); [selectHandler] gets the values
 * under the cursor when the list is activated, [renderer] draws a value.
 */
@JvmName("listModelWithText")
fun <T> NoriaContext.listModel(
  items: List<T>,
  selectionState: StateCell<ListState>? = null,
  selectHandler: (HandlerScope.(List<T>) -> Any?)? = null,
  textProvider: (T) -> String?,
  renderer: @androidx.compose.runtime.Composable NoriaContext.(T, ListItemOpts) -> Unit,
): ListModel<T> {
  val listItems = items.map { value ->
    ListItem(key = value, value = value, speedSearchText = textProvider(value), content = { opts: ListItemOpts -> renderer(value, opts) })
  }
  return ListModel(listItems, selectionState ?: defaultListState(), ListViewOptions(),
                   onActivate = selectHandler?.let { h -> { scope, values -> h(scope, values) } })
}

/** The cell of [opts] in its default colours, its row filled by [builder]; [key] names the cell by its list item. */
@JvmName("defaultListCellKeyed")
fun NoriaContext.defaultListCell(
  opts: ListItemOpts,
  modifier: Modifier = Modifier,
  key: (ListItem<*>) -> Any?,
  builder: @androidx.compose.runtime.Composable (ItemCellColors) -> Unit,
) {
  val c = itemCellColors(opts.toItemOpts())
  compose { androidx.compose.foundation.layout.Box(modifier) { builder(c) } }
}

/** The cell in the colours [colors] gives for [opts] (in this context), its row filled by [listItemCell]. */
@JvmName("defaultListCellWithCell")
fun NoriaContext.defaultListCell(
  opts: ListItemOpts,
  colors: NoriaContext.(ListItemOpts) -> ItemCellColors,
  listItemCell: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.RowScope.(ItemCellColors) -> Unit,
  modifier: Modifier = Modifier,
) {
  val c = colors(this, opts)
  compose { androidx.compose.foundation.layout.Row(modifier) { listItemCell(c) } }
}

/** The cell whose [colors] may give the cell's colours (the default ones when it gives none) and whose [content] fills its row. */
@androidx.compose.runtime.Composable
@JvmName("defaultListCellColored")
fun NoriaContext.defaultListCell(
  opts: ListItemOpts,
  colors: (ListItemOpts) -> Any?,
  modifier: Modifier = Modifier,
  content: @androidx.compose.runtime.Composable androidx.compose.foundation.layout.RowScope.(ItemCellColors) -> Unit,
) {
  val c = colors(opts) as? ItemCellColors ?: itemCellColors(opts.toItemOpts())
  androidx.compose.foundation.layout.Row(modifier) { content(c) }
}

/**
 * The form over plain values keyed by [keyFn] (index and value), each drawn as the item [renderer] makes of it;
 * [onConfirm] gets the values under the cursor when the list is activated.
 */
@JvmName("listModelIndexed")
fun <T> NoriaContext.listModel(
  items: List<T>,
  keyFn: (Int, T) -> Any?,
  state: StateCell<ListState>? = null,
  options: ListViewOptions = ListViewOptions(),
  onConfirm: (HandlerScope.(List<T>) -> Any?)? = null,
  renderer: (Int, T) -> ListItem<*>,
): ListModel<T> {
  val listItems = items.mapIndexed { index, value ->
    val made = renderer(index, value)
    ListItem(key = keyFn(index, value), value = value, text = made.text ?: made.value?.toString(), title = made.title, name = made.name,
             speedSearchText = made.speedSearchText, selectable = made.selectable, content = made.content)
  }
  return ListModel(listItems, state ?: defaultListState(), options,
                   onActivate = onConfirm?.let { c -> { scope, values -> c(scope, values) } })
}

/**
 * The form over plain values whose options are given as `ListViewOptions`: [onActivate] gets the values under the
 * cursor when the list is activated (its answer says whether the event goes on), [renderItem] draws a value.
 */
@JvmName("listModelActivated")
fun <T> NoriaContext.listModel(
  items: List<T>,
  ListViewOptions: ListViewOptions,
  onActivate: (HandlerScope, List<T>) -> noria.model.Propagate,
  renderItem: (NoriaContext, T, ListItemOpts) -> Unit,
): ListModel<T> {
  val listItems = items.map { value -> ListItem(key = value, value = value, content = { opts: ListItemOpts -> renderItem(this, value, opts) }) }
  return ListModel(listItems, defaultListState(), ListViewOptions, onActivate = { scope, values -> onActivate(scope, values) })
}

/**
 * The cell in the colours [colorsProvider] gives, its [content] Compose content drawn in a rendering context (called
 * with named arguments; [modifier] second keeps positional calls on the forms above).
 */
@androidx.compose.runtime.Composable
@JvmName("defaultListCellProvided")
fun NoriaContext.defaultListCell(
  opts: ListItemOpts,
  modifier: Modifier = Modifier,
  colorsProvider: () -> ItemCellColors,
  content: @androidx.compose.runtime.Composable NoriaContext.(ItemCellColors) -> Unit,
) {
  val c = colorsProvider()
  androidx.compose.foundation.layout.Row(modifier) { noria.ui.WithNoriaContext { content(c) } }
}
