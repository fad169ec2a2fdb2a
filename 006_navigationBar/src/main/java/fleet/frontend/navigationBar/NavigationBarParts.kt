package fleet.frontend.navigationBar

import androidx.compose.runtime.State
import fleet.frontend.filetree.FilesTreeOptions
import fleet.frontend.filetree.WorkspaceTreeItem
import fleet.frontend.ui.editor.EditorStatusBarData
import fleet.kernel.plugins.PluginScope
import noria.model.components.TreePath
import noria.model.components.TreeState

/** The body of the navigation bar: the path of the file being edited, then the symbol at the caret. */
internal fun navigationBarBoundary(data: State<EditorStatusBarData?>, requestEditorFocus: () -> Unit): NavigationBarBoundary =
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
internal fun treeItemCallback3(item: WorkspaceTreeItem, filesTreeOptions: FilesTreeOptions): NavigationBarTreeItemRender =
  NavigationBarTreeItemRender(item, filesTreeOptions)
