// Stand-in for the host's tree component: items, options, the tree model over a root item, the tree view.
package noria.ui.components.tree

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.relocation.bringIntoView
import kotlinx.coroutines.launch
import fleet.compose.foundation.input.takesKeys
import fleet.compose.foundation.contextActions
import fleet.compose.theme.actionContextCollector
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.ItemCellColors
import fleet.compose.theme.components.ItemOpts
import fleet.compose.theme.text.TextMatching
import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.remember
import noria.model.components.TreePath
import noria.model.components.TreeState
import noria.model.components.select
import noria.ui.UiLayout
import noria.ui.compose
import noria.ui.composeContent
import noria.ui.components.list.SpeedSearchOptions
import noria.ui.components.list.cursorShown
import noria.ui.components.list.scrolls
import noria.ui.components.mouseInput
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.node.traverseDescendants

/** How a tree item is shown now. */
data class TreeItemOpts(
  val isCursor: Boolean = false,
  val isSelected: Boolean = false,
  val isHovered: Boolean = false,
  val isExpanded: Boolean = false,
  val isToggleable: Boolean = false,
  val matcher: TextMatching.Matcher? = null,
  val isEditPlaceHolderVisible: Boolean = false,
  val listActions: Any? = null,
) {
  fun toItemOpts(): ItemOpts = ItemOpts(isCursor = isCursor, isSelected = isSelected, isHovered = isHovered, isToggleable = isToggleable)
}

/** One node of a tree: its key, value, children and how it renders. */
open class TreeItem<out T>(
  val key: Any? = null,
  val value: T? = null,
  val hasChildren: Boolean = false,
  children: (ReadScope.() -> List<TreeItem<T>>)? = null,
  item: T? = null,
  val expanded: Boolean = false,
  val autoExpand: Boolean = false,
  /** How the item renders, as Compose content (the row's decoration). */
  val decoration: (@Composable NoriaContext.(TreePath, TreeItemOpts) -> Unit)? = null,
  val selectable: Boolean = true,
  onExpand: ((noria.ClosureContext, noria.model.ActionContext) -> Unit)? = null,
  val payload: Any? = null,
  /** How the item renders, as Compose content. */
  val renderer: (@Composable NoriaContext.(TreePath, TreeItemOpts) -> Unit)? = null,
  val isLocked: Boolean = false,
  val isVisible: Boolean = true,
  val element: Any? = null,
  val parentId: Any? = null,
  val id: String? = null,
  val isSelectable: Boolean = true,
  val render: (NoriaContext.(TreePath, TreeItemOpts) -> Unit)? = null,
  val renderFn: (NoriaContext.(TreePath, TreeItemOpts) -> Unit)? = null,
  val speedSearchText: String? = null,
  val textToMatch: String? = null,
  val preselect: Boolean = false,
  val bold: Boolean = false,
  val newFileEditor: Boolean = false,
  /** The children (as [children]). */
  treeItemCallback1: ((ReadScope) -> List<TreeItem<T>>)? = null,
  /** What expanding the item does (as [onExpand]). */
  treeItemCallback2: ((noria.ClosureContext, noria.model.ActionContext) -> Unit)? = null,
  /** The text speed search matches (as [speedSearchText]). */
  val speedSearch: String? = null,
  /** How the item renders, as Compose content. */
  val treeItemCallback3: (@Composable (NoriaContext, TreePath, TreeItemOpts) -> Unit)? = null,
  /** The text shown for the item when it has no renderer. */
  val label: String? = null,
) {
  /**
   * The positional form: [key], [item], an [id] and whether it [isSelectable], drawn by the Compose [render]
   * (after the named [speedSearchText], [expanded], [selectable] and [children]).
   */
  constructor(
    key: Any?,
    item: T,
    id: String,
    isSelectable: Boolean,
    speedSearchText: String? = null,
    expanded: Boolean = false,
    selectable: Boolean = true,
    children: (ReadScope.() -> List<TreeItem<T>>)? = null,
    render: @Composable NoriaContext.(TreePath, TreeItemOpts) -> Unit,
  ) : this(key = key, item = item, id = id, isSelectable = isSelectable, speedSearchText = speedSearchText, expanded = expanded,
           selectable = selectable, children = children, treeItemCallback3 = render)

  val children: ReadScope.() -> List<TreeItem<T>> = children ?: treeItemCallback1 ?: { emptyList() }
  val onExpand: ((noria.ClosureContext, noria.model.ActionContext) -> Unit)? = onExpand ?: treeItemCallback2

  val renderer0: (NoriaContext.(TreePath, TreeItemOpts) -> Unit)?
    get() = renderer?.let { r -> { path, opts -> composeContent { r(this, path, opts) } } } ?: render ?: renderFn ?: treeItemCallback3?.let { r -> { path, opts -> composeContent { r(this, path, opts) } } }
      ?: decoration?.let { d -> { path, opts -> composeContent { d(this, path, opts) } } }
      ?: label?.let { text -> { _, _ -> fleet.compose.theme.components.UiText(this, text) } }

  /** The item this node shows (its value when no item is given). */
  @Suppress("UNCHECKED_CAST")
  val item: T = (item ?: value ?: payload) as T
}

/**
 * The item drawn by a plain render function object [renderer] (taking the context, the path and the options): the form
 * such objects take, as the constructor's [TreeItem.renderer] is Compose content.
 */
@JvmName("TreeItemRenderedByFunction")
fun <T> TreeItem(
  key: Any?,
  item: T,
  hasChildren: Boolean,
  children: (ReadScope.() -> List<TreeItem<T>>)?,
  renderer: (NoriaContext, TreePath, TreeItemOpts) -> Unit,
): TreeItem<T> = TreeItem(key = key, item = item, hasChildren = hasChildren, children = children,
                          renderFn = { path, opts -> renderer(this, path, opts) })

/** A decoration drawn around a tree item (indent, expander, background). */
fun NoriaContext.TreeItemDecoration(
  path: TreePath? = null,
  opts: TreeItemOpts? = null,
  colors: ItemCellColors? = null,
  modifier: Modifier = Modifier,
  treePath: TreePath? = null,
  treeItemOpts: TreeItemOpts? = null,
  backgroundColor: Color? = null,
  contentModifier: Modifier = Modifier,
  colorsScope: Any? = null,
  content: NoriaContext.() -> Unit = {},
) {
  val depth = (path ?: treePath)?.depth ?: 0
  group(modifier.padding(start = defaultTreeXOffsetStep * depth), UiLayout.Row) { content() }
}

fun defaultTreeItemDecorationModifier(opts: TreeItemOpts): Modifier = Modifier

val defaultTreeItemStartPadding: Dp = 4.dp
val defaultTreeItemEndPadding: Dp = 4.dp
fun NoriaContext.defaultTreeItemStartPadding(): Dp = defaultTreeItemStartPadding
fun NoriaContext.defaultTreeItemEndPadding(): Dp = defaultTreeItemEndPadding
val defaultTreeXOffsetStep: Dp = 16.dp

data class TreeViewOptions(
  val showRoot: Boolean = true,
  val showRootHandles: Boolean = true,
  val autoscroll: Boolean = true,
  val speedSearchOptions: SpeedSearchOptions = SpeedSearchOptions.Default(),
  val actionsOnSingleclick: Boolean = false,
  val expandOnSingleClick: Boolean = true,
  val inlineSearch: SpeedSearchOptions = SpeedSearchOptions.None,
  val verticalScrollbarPadding: Dp = 0.dp,
  val cornerRadius: Dp = 0.dp,
)

/** A tree's root, state and options. */
class TreeModel<out T>(
  val root: TreeItem<T>,
  val state: StateCell<TreeState>,
  val options: TreeViewOptions = TreeViewOptions(),
  val onSelect: (noria.ui.events.HandlerScope.(List<TreeItem<@UnsafeVariance T>>) -> Any?)? = null,
) {
  /** Ends a speed search running in the tree (the stand-in has none running). */
  fun cancelSearch() {}

  fun select(path: TreePath?) {
    state.update { it.copy(cursor = path) }
  }

  /**
   * Moves the cursor to [path] and shows it (its ancestors expanded); [focus] and [scrollKind] say whether the tree takes
   * the focus and how it scrolls there.
   */
  fun select(path: TreePath?, focus: Boolean, scrollKind: Any? = null) {
    state.update { it.select(path) }
  }

  fun model(): TreeModel<T> = this

  /** The items under the cursor (none or one): found from the root along the cursor's path keys. */
  val selectedItems: noria.Cell<List<TreeItem<T>>>
    get() = noria.ConstantCell(run {
      val keys = state.value.cursor?.components ?: return@run emptyList()
      var item: TreeItem<T> = root
      if (keys.firstOrNull() != item.key) return@run emptyList()
      for (k in keys.drop(1)) {
        item = with(noria.ReadScope.empty) { item.children(this) }.firstOrNull { it.key == k } ?: return@run emptyList()
      }
      listOf(item)
    })
}

/** The tree model of [rootTreeItem] (or [treeItem]); [onSelect] (or [onConfirm], [onSelectionChanged]) gets the picked items. */
fun <T> NoriaContext.treeModel(
  rootTreeItem: TreeItem<T>? = null,
  options: TreeViewOptions = TreeViewOptions(),
  treeState: StateCell<TreeState>? = null,
  onShowItem: ((TreeItem<T>) -> Boolean)? = null,
  initialSelection: StateCell<TreeState>? = null,
  treeItem: TreeItem<T>? = null,
  data: Any? = null,
  treeViewOptions: TreeViewOptions? = null,
  onSelectionChanged: (noria.ui.events.HandlerScope.(List<TreeItem<T>>) -> Any?)? = null,
  onConfirm: (noria.ui.events.HandlerScope.(List<TreeItem<T>>) -> Any?)? = null,
  onSelect: (noria.ui.events.HandlerScope.(List<TreeItem<T>>) -> Any?)? = null,
): TreeModel<T> {
  @Suppress("UNCHECKED_CAST")
  val root = rootTreeItem ?: treeItem ?: data as? TreeItem<T> ?: TreeItem()
  val st = treeState ?: initialSelection ?: remember { noria.SimpleStateCell(TreeState()) }
  return TreeModel(root, st, treeViewOptions ?: options, onSelect ?: onConfirm ?: onSelectionChanged)
}

/** The earlier form of the above, whose [onSelectionChanged] was not called; kept for what was compiled against it. */
@Deprecated("onSelectionChanged is called", level = DeprecationLevel.HIDDEN)
fun <T> NoriaContext.treeModel(
  rootTreeItem: TreeItem<T>? = null,
  options: TreeViewOptions = TreeViewOptions(),
  treeState: StateCell<TreeState>? = null,
  onShowItem: ((TreeItem<T>) -> Boolean)? = null,
  initialSelection: StateCell<TreeState>? = null,
  treeItem: TreeItem<T>? = null,
  data: Any? = null,
  treeViewOptions: TreeViewOptions? = null,
  onSelectionChanged: Any? = null,
  onConfirm: (noria.ui.events.HandlerScope.(List<TreeItem<T>>) -> Any?)? = null,
  onSelect: (noria.ui.events.HandlerScope.(List<TreeItem<T>>) -> Any?)? = null,
): TreeModel<T> {
  val root = rootTreeItem ?: treeItem ?: TreeItem()
  val st = treeState ?: initialSelection ?: remember { noria.SimpleStateCell(TreeState()) }
  return TreeModel(root, st, treeViewOptions ?: options, onSelect ?: onConfirm)
}

/** The tree model made from a composable with no render context (see the [NoriaContext] form). */
@Composable
@JvmName("treeModelComposable")
fun <T> treeModel(
  rootTreeItem: TreeItem<T>? = null,
  options: TreeViewOptions = TreeViewOptions(),
  treeState: StateCell<TreeState>? = null,
  onShowItem: ((TreeItem<T>) -> Boolean)? = null,
  onConfirm: (noria.ui.events.HandlerScope.(List<TreeItem<T>>) -> Any?)? = null,
  onSelect: (noria.ui.events.HandlerScope.(List<TreeItem<T>>) -> Any?)? = null,
): TreeModel<T> {
  val st = treeState ?: androidx.compose.runtime.remember { noria.SimpleStateCell(TreeState()) }
  return TreeModel(rootTreeItem ?: TreeItem(), st, options, onSelect ?: onConfirm)
}

/** The tree drawn in a layout scope that renders as a context too (the scopes the render contexts give). */
@JvmName("treeViewInBox")
fun <T> androidx.compose.foundation.layout.BoxScope.treeView(model: TreeModel<T>, modifier: Modifier = Modifier) =
  (this as NoriaContext).treeView(model, modifier)

@JvmName("treeViewInColumn")
fun <T> androidx.compose.foundation.layout.ColumnScope.treeView(model: TreeModel<T>, modifier: Modifier = Modifier) =
  (this as NoriaContext).treeView(model, modifier)

/** In the layout scopes that are render contexts themselves: the [NoriaContext] form. */
@JvmName("treeViewInNoriaColumn")
fun <T> androidx.compose.foundation.layout.NoriaColumnScope.treeView(model: TreeModel<T>, modifier: Modifier = Modifier) =
  (this as NoriaContext).treeView(model, modifier)

@JvmName("treeViewInNoriaBox")
fun <T> androidx.compose.foundation.layout.NoriaBoxScope.treeView(model: TreeModel<T>, modifier: Modifier = Modifier) =
  (this as NoriaContext).treeView(model, modifier)

/** The items of each tree (by its state) that were told they are expanded. */
private val expandedItems: MutableMap<StateCell<TreeState>, MutableSet<TreePath>> =
  java.util.Collections.synchronizedMap(java.util.WeakHashMap())

/** The focus of each tree (by its state): a click on a row gives it to the tree, whose keys then act on its cursor. */
private val treeFocus: MutableMap<StateCell<TreeState>, androidx.compose.ui.focus.FocusRequester> =
  java.util.Collections.synchronizedMap(java.util.WeakHashMap())

/** The trees (by their state) that hold the focus themselves, not a field in one of their rows (a row's name being typed). */
private val treeHoldsFocus: MutableSet<StateCell<TreeState>> =
  java.util.Collections.synchronizedSet(java.util.Collections.newSetFromMap(java.util.WeakHashMap()))

/** The last click on each tree (by its state): its row and when; the second click of a double click there selects no more. */
private val lastClicks: MutableMap<StateCell<TreeState>, Pair<TreePath, Long>> =
  java.util.Collections.synchronizedMap(java.util.WeakHashMap())

/** The cursor of each tree (by its state) as last drawn: its path and its row's place among the rows. */
private val drawnCursors: MutableMap<StateCell<TreeState>, Pair<TreePath, Int>> =
  java.util.Collections.synchronizedMap(java.util.WeakHashMap())

/** Where each tree (by its state) is scrolled to. */
private val treeScrolls = java.util.WeakHashMap<StateCell<TreeState>, noria.ui.components.list.ListScroll>()

/** The trees (by their state) that hold the focus, themselves or in a field of a row. */
private val focusWithin: MutableSet<StateCell<TreeState>> =
  java.util.Collections.synchronizedSet(java.util.Collections.newSetFromMap(java.util.WeakHashMap()))

/** The collectors of the action context at a tree's element, by the tree's state: where its select handler runs. */
private val treeCollectors: MutableMap<StateCell<TreeState>, fleet.compose.theme.ActionContextCollector> =
  java.util.Collections.synchronizedMap(java.util.WeakHashMap())

/** The element of each tree's cursor row (by the tree's state), and the context of a right click whose row becomes the cursor's. */
private val cursorRows: MutableMap<StateCell<TreeState>, CursorRowNode> =
  java.util.Collections.synchronizedMap(java.util.WeakHashMap())
private val menuRows: MutableMap<StateCell<TreeState>, noria.model.ActionContext> =
  java.util.Collections.synchronizedMap(java.util.WeakHashMap())

/**
 * A row's element: the cursor's row is scrolled into view where the tree scrolls; the row a right click made the cursor's
 * opens its context menu once there.
 */
private class CursorRowNode(val state: StateCell<TreeState>, var isCursor: Boolean) : Modifier.Node() {
  override fun onAttach() = cursor()

  fun cursor() {
    if (!isCursor || !isAttached) return
    coroutineScope.launch { bringIntoView() }
    cursorRows[state] = this
    menuRows.remove(state)?.let { showCursorRowMenu(state, it) }
  }
}

private data class CursorRowElement(val state: StateCell<TreeState>, val isCursor: Boolean) :
  androidx.compose.ui.node.ModifierNodeElement<CursorRowNode>() {
  override fun create() = CursorRowNode(state, isCursor)
  override fun update(node: CursorRowNode) {
    node.isCursor = isCursor
    node.cursor()
  }
}

/**
 * Opens the context menu of the tree's cursor row: the ShowContextMenu trigger performed in the focus data inside the row
 * (the row's own actions, which the cursor's row gives), in [context] around the tree.
 */
private fun showCursorRowMenu(state: StateCell<TreeState>, context: noria.model.ActionContext) = java.awt.EventQueue.invokeLater {
  var inner: DelegatableNode = cursorRows[state]?.takeIf { it.isAttached && it.isCursor } ?: return@invokeLater
  while (true) {
    var next: DelegatableNode? = null
    inner.traverseDescendants(fleet.compose.foundation.FocusKeys) {
      if (fleet.compose.foundation.isFocusDataNode(it as DelegatableNode)) { next = it; TraverseDescendantsAction.CancelTraversal }
      else TraverseDescendantsAction.ContinueTraversal
    }
    inner = next ?: break
  }
  if (inner is CursorRowNode) return@invokeLater
  val menu = noria.model.ActionContext(context.map + fleet.compose.foundation.collectFocusData(inner, includingSelf = true).map)
  // The tree's own keys are out of it: a row with no menu leaves the trigger unanswered.
  openingMenu = true
  try { noria.model.performAction(menu, noria.model.CommonTrigger.ShowContextMenu) } finally { openingMenu = false }
}

/** Whether a row's context menu is being opened ([showCursorRowMenu]). */
private var openingMenu = false

/** Gives the tree the focus that a field in one of its rows holds (a row's name field whose typing ended), so its keys act again. */
fun TreeModel<*>.takeFocusFromRows() = java.awt.EventQueue.invokeLater {
  if (state in focusWithin && state !in treeHoldsFocus) runCatching { treeFocus[state]?.requestFocus() }
}

/**
 * Renders the tree: each visible item with its renderer, indented by depth, the cursor's row on the cursor's
 * background. A click on a row puts the cursor there and opens or closes it; the keys of the focused tree move the
 * cursor ([treeKeyActions]).
 */
fun <T> NoriaContext.treeView(model: TreeModel<T>, modifier: Modifier = Modifier) {
  val state = model.state.value
  val focus = treeFocus.getOrPut(model.state) { androidx.compose.ui.focus.FocusRequester() }
  val rows = ArrayList<Pair<TreePath, TreeItem<*>>>()
  // The select handler runs in the action context of the tree's element (a popup's Cancel closes the popup there).
  val collector = treeCollectors.getOrPut(model.state) { fleet.compose.theme.ActionContextCollector() }
  val scope = { noria.ui.events.HandlerScope(noria.model.ActionContext(actionContext.map + collector.collectActionContext().map)) }
  // In a popup that takes the keys, the tree's keys act while the focus stays where it was.
  val inKeyPopup = compositionLocals?.get(noria.ui.components.LocalPopupTakesKeys) == true
  val keys = Modifier.contextActions(treeKeyActions(model, rows, inKeyPopup, scope)).actionContextCollector(collector).onFocusChanged {
    if (it.isFocused) treeHoldsFocus += model.state else treeHoldsFocus -= model.state
  }.takesKeys().focusRequester(focus).focusable()
  val within = Modifier.onFocusChanged { if (it.hasFocus) focusWithin += model.state else focusWithin -= model.state }
  // It scrolls itself, as the host's list does.
  val scroll = treeScrolls.getOrPut(model.state) { noria.ui.components.list.ListScroll() }
  group(modifier.then(within).then(keys).then(Modifier.scrolls(scroll)), UiLayout.Column) {
    fun renderItem(item: TreeItem<*>, path: TreePath) {
      if (item.isVisible) {
        rows += path to item
        // a root shown without a handle cannot be collapsed: it shows its children
        val rootWithoutHandle = !model.options.showRootHandles && path.depth == 0
        val opts = TreeItemOpts(isCursor = state.cursor == path, isToggleable = item.hasChildren && !rootWithoutHandle,
                                isExpanded = path in state.expanded || item.expanded || item.autoExpand || rootWithoutHandle)
        // A click on its arrow gives the tree the focus and the row the cursor, as a click on the row does.
        fun openOrClose() {
          runCatching { focus.requestFocus() }
          model.state.update { s -> s.copy(cursor = path, expanded = if (path in s.expanded) s.expanded.remove(path) else s.expanded.add(path)) }
        }
        group(Modifier.background(fleet.compose.theme.components.itemCellColors(opts.toItemOpts()).background)
                .then(CursorRowElement(model.state, opts.isCursor)).then(if (opts.isCursor) Modifier.cursorShown(scroll, path) else Modifier)
                // A right click puts the cursor on the row and opens its context menu, unless the row's own element took it.
                .mouseInput(onPress = { press ->
                  if (!press.isConsumed) {
                    runCatching { focus.requestFocus() }
                    if (state.cursor == path) showCursorRowMenu(model.state, scope().actionContext)
                    else menuRows[model.state] = scope().actionContext
                    model.state.update { it.copy(cursor = path) }
                  }
                }, buttons = noria.windowManagement.api.MouseButton.Right)
                // A row that opens has its arrow in the last step of its indent, its text in line with its siblings'.
                .fillMaxWidth().padding(start = (defaultTreeXOffsetStep * (path.depth - if (opts.isToggleable) 1 else 0)).coerceAtLeast(0.dp)).clickable {
          runCatching { focus.requestFocus() }
          // The second click of a double click selects the row no more (a file opened once, in one tab). Clicks are timed by
          // their own events, as a host counts them: the second is handled late while what the first opened keeps the window busy.
          val now = (java.awt.EventQueue.getCurrentEvent() as? java.awt.event.InputEvent)?.`when` ?: System.currentTimeMillis()
          val last = lastClicks.put(model.state, path to now)
          val interval = java.awt.Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval") as? Int ?: 500
          val double = last?.first == path && now - last.second < interval
          // A row opens or closes on a click where the options say so, else on a double click (once: the next click begins another).
          val toggle = model.options.expandOnSingleClick || model.options.actionsOnSingleclick || double.also { if (it) lastClicks.remove(model.state) }
          model.state.update { s -> s.copy(cursor = path, expanded = if (!toggle) s.expanded else if (path in s.expanded) s.expanded.remove(path) else s.expanded.add(path)) }
          if (item.selectable && item.isSelectable && !double) {
            @Suppress("UNCHECKED_CAST")
            model.onSelect?.invoke(scope(), listOf(item as TreeItem<T>))
          }
        }, UiLayout.Row) {
          // The arrow of a row that opens (right while closed, down while open): a click on it opens or closes the row.
          if (opts.isToggleable) compose {
            fleet.compose.theme.components.IconArt(noria.model.ThemeKey(if (opts.isExpanded) "chevronDown" else "chevronRight"),
                                                   fleet.compose.theme.components.defaultIconSize, Modifier.clickable { openOrClose() })
          }
          item.renderer0?.invoke(this, path, opts)
        }
        if (opts.isExpanded || (!model.options.showRoot && path.depth == 0)) {
          // An item shown expanded is told so once (a folder fetches its children then).
          if (expandedItems.getOrPut(model.state) { HashSet() }.add(path)) item.onExpand?.invoke(noria.ClosureContext, noria.model.ActionContext())
          for (child in item.children(this)) renderItem(child, path.child(child.key))
        }
      }
    }
    val rootPath = TreePath(model.root.key)
    if (model.options.showRoot) renderItem(model.root, rootPath)
    else for (child in model.root.children(this)) renderItem(child, rootPath.child(child.key))
    // A cursor whose row went (its file deleted) stays at its place: on the row there now, the last row past the end.
    val at = rows.indexOfFirst { it.first == state.cursor }
    val drawn = drawnCursors[model.state]
    if (at >= 0) drawnCursors[model.state] = state.cursor!! to at
    else if (drawn != null && drawn.first == state.cursor && rows.isNotEmpty()) {
      val place = rows[drawn.second.coerceAtMost(rows.lastIndex)].first
      java.awt.EventQueue.invokeLater { model.state.update { s -> if (s.cursor == drawn.first) s.copy(cursor = place) else s } }
    }
  }
}

/**
 * The keys of a focused tree, over its [rows] as last drawn: the up and down arrows move the cursor, the right arrow
 * opens the cursor's row (or goes down into it when open), the left arrow closes it (or goes up to its parent), Enter
 * selects it as a click does. While a field in a row has the focus, its keys are the field's.
 */
private fun <T> treeKeyActions(model: TreeModel<T>, rows: List<Pair<TreePath, TreeItem<*>>>, inKeyPopup: Boolean,
                                scope: () -> noria.ui.events.HandlerScope): List<noria.model.Action> {
  fun at(): Int = rows.indexOfFirst { it.first == model.state.value.cursor }
  fun moveTo(i: Int) = rows.getOrNull(i.coerceIn(0, rows.lastIndex))?.let { (path, _) -> model.state.update { it.copy(cursor = path) } }
  fun isOpen(path: TreePath, item: TreeItem<*>) = path in model.state.value.expanded || item.expanded || item.autoExpand
  fun key(id: String, title: String, trigger: noria.model.CommonTrigger, body: () -> Unit) =
    noria.model.buildAction(noria.model.ActionId("tree/$id"), title) {
      shortcut(trigger)
      dynamic { if (!openingMenu && (inKeyPopup || model.state in treeHoldsFocus)) callback { body() } else hidden = true }
    }
  return listOf(
    key("down", "Next Row", noria.model.CommonTrigger.ArrowDown) { moveTo(at() + 1) },
    key("up", "Previous Row", noria.model.CommonTrigger.ArrowUp) { moveTo(at() - 1) },
    key("expand", "Expand", noria.model.CommonTrigger.ArrowRight) {
      val (path, item) = rows.getOrNull(at()) ?: return@key
      if (item.hasChildren && !isOpen(path, item)) model.state.update { it.copy(expanded = it.expanded.add(path)) } else moveTo(at() + 1)
    },
    key("collapse", "Collapse", noria.model.CommonTrigger.ArrowLeft) {
      val (path, item) = rows.getOrNull(at()) ?: return@key
      if (path in model.state.value.expanded) model.state.update { it.copy(expanded = it.expanded.remove(path)) }
      else moveTo(rows.indexOfFirst { it.first == path.parent })
    },
    key("context-menu", "Show Context Menu", noria.model.CommonTrigger.ShowContextMenu) { showCursorRowMenu(model.state, scope().actionContext) },
    key("select", "Select", noria.model.CommonTrigger.Confirm) {
      val (path, item) = rows.getOrNull(at()) ?: return@key
      if (item.hasChildren) model.state.update { s -> s.copy(expanded = if (path in s.expanded) s.expanded.remove(path) else s.expanded.add(path)) }
      @Suppress("UNCHECKED_CAST")
      if (item.selectable && item.isSelectable) model.onSelect?.invoke(scope(), listOf(item as TreeItem<T>))
    },
  )
}

/** The decoration (hover and selection background) a tree item gets by default, in [this] context. */
fun NoriaContext.defaultTreeItemDecorationModifier(): Modifier = Modifier

/**
 * The decoration with a row [body]: the item at [treePath] indented by its depth, its [body] getting the path, the
 * options and the cell's colours; [backgroundColor] may give the row's background (the default when null).
 */
fun NoriaContext.TreeItemDecoration(
  treePath: TreePath,
  treeItemOpts: TreeItemOpts,
  backgroundColor: (TreePath, TreeItemOpts) -> Any?,
  modifier: Modifier = Modifier,
  body: @Composable androidx.compose.foundation.layout.RowScope.(TreePath, TreeItemOpts, ItemCellColors) -> Unit,
) = compose {
  val colors = fleet.compose.theme.components.itemCellColors(treeItemOpts.toItemOpts())
  val background = backgroundColor(treePath, treeItemOpts) as? Color
  val rowModifier = modifier.padding(start = defaultTreeXOffsetStep * treePath.depth)
  androidx.compose.foundation.layout.Row(
    if (background != null) rowModifier.then(androidx.compose.ui.Modifier.background(background)) else rowModifier,
    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
  ) { body(treePath, treeItemOpts, colors) }
}

/** The decoration called with the context first. */
/**
 * The decoration whose cell colours [colors] gives for the item's options: [body] draws the row indented by the
 * item's depth, in a scope that renders as a context too.
 */
@JvmName("TreeItemDecorationColored")
fun NoriaContext.TreeItemDecoration(
  path: TreePath,
  opts: TreeItemOpts,
  colors: (fleet.compose.theme.components.ItemOpts) -> ItemCellColors,
  modifier: Modifier = Modifier,
  body: NoriaContext.(TreePath, TreeItemOpts, ItemCellColors) -> Unit,
) = androidx.compose.foundation.layout.Row(this, modifier.padding(start = defaultTreeXOffsetStep * path.depth),
                                           verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) { row ->
  (row as NoriaContext).body(path, opts, colors(opts.toItemOpts()))
}

/**
 * The decoration whose cell colours [colors] gives from the context and the item's options: [content] draws the row
 * (with [contentModifier]) in a row scope that renders as a context too.
 */
@JvmName("TreeItemDecorationContextColored")
fun NoriaContext.TreeItemDecoration(
  path: TreePath,
  opts: TreeItemOpts,
  colors: (NoriaContext, ItemOpts) -> ItemCellColors,
  contentModifier: Modifier = Modifier,
  content: (androidx.compose.foundation.layout.RowScope, TreePath, TreeItemOpts, ItemCellColors) -> Unit,
) = TreeItemDecoration(path, opts, { itemOpts: ItemOpts -> colors(this, itemOpts) }, contentModifier) { p, o, c ->
  content(this as androidx.compose.foundation.layout.RowScope, p, o, c)
}

fun TreeItemDecoration(
  context: NoriaContext,
  path: TreePath,
  opts: TreeItemOpts,
  colorsScope: Any? = null,
  modifier: Modifier = Modifier,
  content: (androidx.compose.foundation.layout.RowScope, TreePath, TreeItemOpts, ItemCellColors) -> Unit,
) = context.compose {
  val colors = fleet.compose.theme.components.itemCellColors(opts.toItemOpts())
  androidx.compose.foundation.layout.Row(modifier.padding(start = defaultTreeXOffsetStep * path.depth)) { content(this, path, opts, colors) }
}
