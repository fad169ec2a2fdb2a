package fleet.frontend.filetree

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.compose.theme.launchOnce
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.ui.layout.window.LocalWindowEntity
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.rete.collect
import fleet.kernel.rete.queryNotNull
import noria.NoriaContext
import noria.SimpleStateCell
import noria.StateCell
import noria.model.ActionContext
import noria.model.components.TreeState
import noria.ui.components.tree.TreeViewOptions
import noria.ui.components.tree.treeModel
import noria.ui.components.tree.treeView
import noria.ui.core.OffshoreContext

/** The tree state (open folders, cursor) of each Files tab: its tree drawn anew (its panel shown again) is as it was. */
private val treeStates = java.util.concurrent.ConcurrentHashMap<WorkspaceTreeTabEntity, StateCell<TreeState>>()

/**
 * The Files tool of the tab [entity]: the tree of the folders the workspace opens, each listed from the file system of
 * the machine that holds it; the folders themselves are the top rows. The entry the tab is to reveal (Select in Files)
 * is selected, its folders opened, once they are listed down to it.
 */
internal fun NoriaContext.workspaceView(entity: WorkspaceTreeTabEntity) {
  val pluginScope = findPluginScope(FilesTreePlugin)
  val top = FakeRootWorkspaceTreeItem(SharedWorkspaceRootEntity.all().toSet(), entity, pluginScope)
  val options = FilesTreeOptions(allowNewFileAction = true, allowNavigation = true, collapsableRoots = true)
  val window = runCatching { getCurrent(LocalWindowEntity) }.getOrNull()
  // A click on a file's row opens the file in the window (on a single click, as files.openFileMode says by default).
  val model = treeModel(rootTreeItem = top.treeItem(options), options = TreeViewOptions(showRoot = false),
                        treeState = treeStates.getOrPut(entity) { SimpleStateCell(TreeState()) }, onSelect = { items ->
    for (item in items.mapNotNull { it.value }.filter { !it.expandable }) item.confirm(window?.let { ActionContext().put(FleetDataKeys.window, it) } ?: ActionContext())
  })
  launchOnce(this) { offshore: OffshoreContext ->
    queryNotNull { entity.targetEntry?.takeIf { expandCommand(model.root, it) != null } }
      .collect { offshore.expandAndSelect(model, it, pluginScope, entity) }
  }
  treeView(model, Modifier.fillMaxSize())
}
