package fleet.frontend.navigationBar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import fleet.api.FileAddress
import fleet.ast.NodeWithAspect
import fleet.compose.foundation.FocusDataContext
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.Button
import fleet.frontend.filetree.FilesTreeOptions
import fleet.frontend.filetree.WorkspaceTreeItem
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.name
import fleet.frontend.ui.editor.EditorStatusBarData
import fleet.frontend.ui.editor.statusBarButtonStyle
import fleet.kernel.plugins.PluginScope
import fleet.frontend.layout.WindowEntity
import fleet.compose.theme.components.MenuItem
import fleet.frontend.filetree.WorkspaceTreeActions
import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.state
import noria.StateCell
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts
import noria.model.components.TreeState
import noria.ui.compose

/** The body of the navigation bar: the path of the file being edited, then the symbol at the caret. */
internal fun navigationBarBoundary(data: State<EditorStatusBarData>, requestEditorFocus: () -> Unit): NavigationBarBoundary =
  NavigationBarBoundary(data, requestEditorFocus)

/** The tree of the bar's file popup starts with [selectedTreeItemPath] selected. */
internal fun initialTreeSelection(selectedTreeItemPath: TreePath): TreeState = FilesTreeModelState(selectedTreeItemPath)()

/** The children of a row of the bar's file popup. */
internal fun treeItemCallback1(item: WorkspaceTreeItem, pluginScope: PluginScope, filesTreeOptions: FilesTreeOptions): NavigationBarTreeItemChildren =
  NavigationBarTreeItemChildren(item, pluginScope, filesTreeOptions)

/** What choosing a row of the bar's file popup does. */
internal fun treeItemCallback2(pluginScope: PluginScope, item: WorkspaceTreeItem): NavigationBarTreeItemAction =
  NavigationBarTreeItemAction(pluginScope, item)

/** How a row of the bar's file popup is drawn. */
internal fun treeItemCallback3(item: WorkspaceTreeItem, filesTreeOptions: FilesTreeOptions): @Composable (NoriaContext, TreePath, TreeItemOpts) -> Unit =
  { context, path, opts -> NavigationBarTreeItemRender(item, filesTreeOptions)(context, path, opts) }

/** Opens a file chosen in the bar's file tree; the editor gets the focus when [moveFocus]. */
internal suspend fun openFileFromTree(fileAddress: FileAddress, window: WindowEntity?, moveFocus: Boolean, requestEditorFocus: () -> Unit) =
  openTreeFile(fileAddress, window, moveFocus, requestEditorFocus)

/** The "/" between two items of the bar, emitted into [context] (drawn where it is emitted, between the items). */
internal fun pathSeparator(context: NoriaContext) = context.compose { noria.ui.WithNoriaContext { pathSeparator() } }

/** The "/" between two items of the bar, in a row of the bar. */
internal fun RowScope.pathSeparator() = pathSeparator(this as NoriaContext)

/** The name of the syntax node shown after the path. */
internal fun name(aspect: NodeWithAspect<out PresentableNodeAspect>): String? = aspect.name()

/** One path item of the bar (a row of [NavigationBarLambda]): its button and its popup. */
internal class NavigationBarItemContent(
  private val fileAddrAtIndex: FileAddress,
  private val actionContextCollector: ActionContextCollector,
  private val popupState: StateCell<Pair<Int?, NavigationBarPopupType>>,
  private val idx: Int,
  private val activeIdx: Int?,
  private val menuType: NavigationBarPopupType,
  private val preferredWidth: Dp,
  private val maxHeight: Dp,
  private val data: State<EditorStatusBarData>,
  private val requestEditorFocus: () -> Unit,
  private val fileAddress: FileAddress,
  private val component: String,
) : (RowScope) -> Unit {
  override fun invoke(row: RowScope) {
    row.NavigationBarRowContent(data, fileAddrAtIndex, actionContextCollector, idx, activeIdx, popupState, menuType,
                                preferredWidth, maxHeight, requestEditorFocus, fileAddress, component)
  }
}

/** The popup of a path item: its context menu or its file tree, as [popupType] says. */
internal fun NoriaContext.fleetPopupPlacement(
  file: FileAddress,
  popupType: NavigationBarPopupType,
  preferredWidth: Dp,
  maxHeight: Dp,
  data: State<EditorStatusBarData>,
  requestEditorFocus: () -> Unit,
  popupState: StateCell<Pair<Int?, NavigationBarPopupType>>,
) = PopupContent(file, popupType, preferredWidth, maxHeight, data, requestEditorFocus, popupState)(this)

/** The button of a path item. */
internal fun NoriaContext.fleetPopup(
  idx: Int,
  fileAddrAtIndex: FileAddress,
  requestFocus: FileAddress,
  component: String,
  popupState: StateCell<Pair<Int?, NavigationBarPopupType>>,
) = compose { PopupButtonContent(idx, fileAddrAtIndex, requestFocus, component, popupState)(this) }

/** The popup of the symbol item: the structure of the file. */
internal fun NoriaContext.structurePopup(
  preferredWidth: Dp,
  maxHeight: Dp,
  data: State<EditorStatusBarData?>,
  fileAddress: FileAddress,
  requestEditorFocus: () -> Unit,
) = NavigationBarPopupContent(preferredWidth, maxHeight, data, fileAddress, requestEditorFocus)(this)

/** The button of the symbol item, named [name] (its first line); [onClick] opens its popup. */
internal fun NoriaContext.navigationBarItem(name: String, onClick: () -> Unit) =
  compose { Button(text = name.substringBefore('\n'), style = statusBarButtonStyle(), onClick = { onClick() }) }

/** The content of a path item's popup. */
@Composable
internal fun NoriaContext.PopupBody(
  actionContextCollector: ActionContextCollector,
  menuType: NavigationBarPopupType,
  fsEntry: FSEntry?,
  preferredWidth: Dp,
  maxHeight: Dp,
  data: State<EditorStatusBarData>,
  requestEditorFocus: () -> Unit,
) = PopupContentBlock(actionContextCollector, menuType, fsEntry, preferredWidth, maxHeight, data, requestEditorFocus)(this)

/** A path item's popup gives the item's file as the focused file. */
internal fun FocusDataContext.popupFocusHandler(file: FileAddress) = FocusFileAction(file)(this)

/** A state cell read through [getter] whose new values go to [setter]. */
internal fun <T> NoriaContext.state(getter: () -> T, setter: (T) -> Unit): StateCell<T> =
  state(getter) { f: (T) -> T -> setter(f(getter())) }

/** The file tree's context-menu groups, for the bar's context menu: new, open, modification, copy/paste. */
@Composable
internal fun WorkspaceTreeActions.newContextMenuItems(scope: ReadScope, actionContext: ActionContext): List<MenuItem> =
  scope.newContextMenuItems(actionContext)

@Composable
internal fun WorkspaceTreeActions.openContextMenuItems(scope: ReadScope, entry: FSEntry, actionContext: ActionContext): List<MenuItem> =
  scope.openContextMenuItems(entry, actionContext)

@Composable
internal fun WorkspaceTreeActions.modificationContextMenuItems(scope: ReadScope, isWorkspaceRoot: Boolean, actionContext: ActionContext): List<MenuItem> =
  scope.modificationContextMenuItems(isWorkspaceRoot, actionContext)

@Composable
internal fun WorkspaceTreeActions.copyPasteContextMenuItems(scope: ReadScope, actionContext: ActionContext): List<MenuItem> =
  scope.copyPasteContextMenuItems(actionContext)
