package fleet.frontend.filetree

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.kernel.plugins.findPluginScope
import noria.NoriaContext
import noria.ui.components.tree.TreeViewOptions
import noria.ui.components.tree.treeModel
import noria.ui.components.tree.treeView

/**
 * The Files tool of the tab [entity]: the tree of the folders the workspace opens, each listed from the file system of
 * the machine that holds it; the folders themselves are the top rows.
 */
internal fun NoriaContext.workspaceView(entity: WorkspaceTreeTabEntity) {
  val pluginScope = findPluginScope(FilesTreePlugin)
  val top = FakeRootWorkspaceTreeItem(SharedWorkspaceRootEntity.all().toSet(), entity, pluginScope)
  val options = FilesTreeOptions(allowNewFileAction = true, allowNavigation = true, collapsableRoots = true)
  val model = treeModel(rootTreeItem = top.treeItem(options), options = TreeViewOptions(showRoot = false))
  treeView(model, Modifier.fillMaxSize())
}
