/*
 * Builds the editor's navigation bar and its parts. A focus-tracking composable draws the bar
 * inside a boundary. A popup file tree model opens the entry the user picks. Keyboard actions step
 * between bar items, open the popup or give focus back to the editor. A search finds the nearest
 * ancestor syntax node that counts as a file structure element. The actions change shared popup
 * state held in a StateCell. File opening runs as a saga in the plugin scope, and a file pick also
 * fires Cancel to close the popup.
 */
package fleet.frontend.navigationBar

import androidx.compose.foundation.focusGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import fleet.api.FileAddress
import fleet.api.ProtocolPath
import fleet.ast.NodeAspect
import fleet.ast.NodeWithAspect
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.ancestors
import fleet.common.document.EditorEntity
import fleet.common.settings.querySettingsKey
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.LocalPluginScope
import fleet.frontend.PanelsStyle
import fleet.frontend.filetree.FileWorkspaceTreeItem
import fleet.frontend.filetree.FileWorkspaceTreeItemImpl
import fleet.frontend.filetree.FilesTreeOptions
import fleet.frontend.filetree.NewFileWorkspaceTreeItem
import fleet.frontend.filetree.WorkspaceTreeItem
import fleet.frontend.filetree.WorkspaceTreeSettingsKeys
import fleet.frontend.filetree.workspaceTreeItemEntryKey
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.aspects.IJNodeAspect
import fleet.frontend.ui.editor.EditorStatusBarData
import fleet.frontend.ui.layout.window.LocalWindowEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.NoriaContext
import noria.StateCell
import noria.model.Action
import noria.model.CommonTrigger
import noria.model.Propagate
import noria.model.performAction
import noria.model.components.TreePath
import noria.state
import noria.ui.withModifier
import noria.ui.components.list.SpeedSearchOptions
import noria.ui.components.tree.TreeItem
import noria.ui.components.tree.TreeModel
import noria.ui.components.tree.TreeViewOptions
import noria.ui.components.tree.treeModel
import noria.ui.core.boundary
import kotlin.Pair

@Composable
fun NoriaContext.NavigationBar(data: State<EditorStatusBarData>, requestEditorFocus: () -> Unit) {
  // Updated from the focus callback below and kept across recompositions by remember.
  var hasFocus by remember { mutableStateOf(false) }

  // focusGroup groups the bar's children for focus traversal, and onFocusChanged reports hasFocus
  // as true while any of them holds focus.
  withModifier(
    Modifier
      .onFocusChanged { hasFocus = it.hasFocus }
      .focusGroup()
  ) {
    // navigationBarBoundary returns a function of the context, which is then applied to this
    // receiver inside the boundary.
    boundary { navigationBarBoundary(data, requestEditorFocus)(this) }
  }
}


/**
 * Drops rightIdx trailing path components, so a/b/c with rightIdx 1 gives a/b and 0 keeps the
 * path. A count above the size yields an empty path, and a negative one makes dropLast throw.
 */
internal fun fileAddrAtIndex(initialAddr: FileAddress, rightIdx: Int): FileAddress =
  initialAddr.copy(path = initialAddr.path.copy(components = initialAddr.path.components.dropLast(rightIdx)))

@Composable
internal fun NoriaContext.pathSeparator() {
  UiText("/", theme[ThemeKeys.textSecondary])
}

@Composable
internal fun NoriaContext.filesTreeModel(rootItem: FSDirectory, selectedItem: FSEntry, editor: EditorEntity, requestEditorFocus: () -> Unit): TreeModel<WorkspaceTreeItem> {
  val window = LocalWindowEntity.current
  val root = NavigationBarPopupTreeRoot(rootItem, editor)
  // TreePath links child to parent: the selected entry sits under the root entry, and null ends
  // the chain. This gives a two-level path for the initial selection.
  val selectedTreeItemPath = TreePath(workspaceTreeItemEntryKey(selectedItem), TreePath(workspaceTreeItemEntryKey(rootItem), null))
  val filesTreeOptions = FilesTreeOptions(false, true, false)
  val pluginScope = LocalPluginScope.current
  return treeModel(
    initialSelection = state { initialTreeSelection(selectedTreeItemPath) },
    treeItem = FileWorkspaceTreeItemImpl(rootItem, parent = null, root = root).treeItem(pluginScope, filesTreeOptions),
    options = TreeViewOptions(
      actionsOnSingleclick = querySettingsKey(WorkspaceTreeSettingsKeys.toggleFolderMode) == WorkspaceTreeSettingsKeys.ClickMode.singleClick,
      expandOnSingleClick = false,
      showRootHandles = false,
      inlineSearch = SpeedSearchOptions.Default(),
      verticalScrollbarPadding = when (IslandsLayoutKeys.panelsStyleKey.current) {
        PanelsStyle.Rectangular -> 0.dp
        PanelsStyle.Rounded -> 6.dp
      },
    ),
  ) {
    // Acts only when exactly one item is chosen and it is a file tree item with an address. Any
    // other selection does nothing here but is still consumed.
    it.singleOrNull()?.item?.let {
      (it as? FileWorkspaceTreeItem)?.let { fileItem ->
        fileItem.fileAddress()?.let { addr ->
          val isFile = !((fileItem.entry is FSDirectory || fileItem.entry == null))
          // Opening is launched as a saga, so this handler returns before the file is actually
          // opened.
          pluginScope.saga {
            openFileFromTree(addr, window, moveFocus = isFile, requestEditorFocus = requestEditorFocus)
          }
          // opening a file closes the popup, a directory keeps it open
          if (isFile) {
            actionContext.performAction(CommonTrigger.Cancel)
          }
        }
      }
    }

    // The event is always consumed, whether or not anything was opened.
    Propagate.STOP
  }
}

/**
 * The root flag defaults to true. It turns on preselect for the root, and only items built with
 * root set to false are drawn bold.
 */
internal fun WorkspaceTreeItem.treeItem(
  pluginScope: PluginScope,
  filesTreeOptions: FilesTreeOptions,
  root: Boolean = true,
): TreeItem<WorkspaceTreeItem> {
  val item = this
  return TreeItem(
    key = item.key,
    item = item,
    hasChildren = item.expandable,
    preselect = root,
    newFileEditor = item is NewFileWorkspaceTreeItem,
    bold = !root,
    treeItemCallback1 = treeItemCallback1(item, pluginScope, filesTreeOptions),
    treeItemCallback2 = treeItemCallback2(pluginScope, item),
    speedSearch = item.name,
    treeItemCallback3 = treeItemCallback3(item, filesTreeOptions),
  )
}

internal fun navigationBarContextActions(
  navbarItemsCount: Int,
  namedParent: NodeWithAspect<out NodeAspect>?,
  popupState: StateCell<Pair<Int?, NavigationBarPopupType>>,
  requestEditorFocus: () -> Unit,
): List<Action> {
  // A named parent adds one extra position. For example, 3 bar items plus a parent give Prev and
  // Next a count of 4.
  val totalItemsCount = if (namedParent != null) navbarItemsCount + 1 else navbarItemsCount
  return listOf(
    Action(
      NavbarActionIds.Prev.id,
      "Previous Navigation Bar Item",
      {
        // The update is computed from the total count, so the popup index moves within the bar's
        // positions.
        popupState.update(previousNavigationBarItemUpdate(totalItemsCount))
        Propagate.STOP
      },
      trigger = CommonTrigger.ArrowLeft,
    ),

    Action(
      NavbarActionIds.Next.id,
      "Next Navigation Bar Item",
      {
        popupState.update(nextNavigationBarItemUpdate(totalItemsCount))
        Propagate.STOP
      },
      trigger = CommonTrigger.ArrowRight,
    ),
    Action(
      NavbarActionIds.Open.id,
      "Open Navigation Bar Tree",
      {
        popupState.update(navigationBarTreeOpenUpdate)
        Propagate.STOP
      },
      trigger = CommonTrigger.Confirm,
    ),
    Action(
      NavbarActionIds.FocusEditor.id,
      "Return Focus To Editor",
      {
        // Cancel hands focus back to the editor through the caller's callback instead of changing
        // popup state.
        requestEditorFocus()
        Propagate.STOP
      },
      trigger = CommonTrigger.Cancel,
    ),
  )
}

/**
 * Walks the ancestors in order and keeps the first node where f returns an aspect that says the
 * node is a file structure element. It returns null when no ancestor qualifies.
 */
internal fun findNamedParent(currentNode: SyntaxNode, f: (SyntaxNode) -> PresentableNodeAspect?): NodeWithAspect<PresentableNodeAspect>? =
  currentNode.ancestors().map { astNode ->
    f(astNode)?.takeIf { it.isFileStructureElement(astNode) }?.let {
      IJNodeAspect(astNode, it)
    }
  }.filterNotNull().firstOrNull()

internal fun ContributionScope.registerNavbarActionIds() {
}
