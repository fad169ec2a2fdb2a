package fleet.frontend.filetree

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.settings.querySettingsKey
import fleet.compose.foundation.FocusBinding
import fleet.compose.foundation.focusBinding
import fleet.compose.foundation.focusData
import fleet.compose.theme.launchOnce
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.navigation.viewEntity
import fleet.frontend.ui.layout.window.LocalWindowEntity
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.rete.collect
import fleet.kernel.rete.query
import fleet.kernel.rete.queryNotNull
import noria.NoriaContext
import noria.SimpleStateCell
import noria.StateCell
import noria.model.ActionContext
import noria.model.components.TreeState
import noria.ui.components.tree.TreeViewOptions
import noria.ui.components.tree.takeFocusFromRows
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
  // A click on a file's row opens the file in the window (on a single click, as files.openFileMode says by default); a
  // folder's row opens or closes on a double click, or a single one, as files.toggleFolderMode says.
  val single = querySettingsKey(WorkspaceTreeSettingsKeys.toggleFolderMode) == WorkspaceTreeSettingsKeys.ClickMode.singleClick
  val model = treeModel(rootTreeItem = top.treeItem(options), options = TreeViewOptions(showRoot = false, expandOnSingleClick = single),
                        treeState = treeStates.getOrPut(entity) { SimpleStateCell(TreeState()) }, onSelect = { items ->
    for (item in items.mapNotNull { it.value }.filter { !it.expandable }) item.confirm(window?.let { ActionContext().put(FleetDataKeys.window, it) } ?: ActionContext())
  })
  launchOnce(this) { offshore: OffshoreContext ->
    queryNotNull { entity.targetEntry?.takeIf { expandCommand(model.root, it) != null } }
      .collect { offshore.expandAndSelect(model, it, pluginScope, entity) }
  }
  // The name row of a new file or folder shows in its folder, which is opened (New File on a closed folder puts it there).
  launchOnce(this) { _: OffshoreContext ->
    queryNotNull { (entity.renamingItem as? NewFileWorkspaceTreeItem)?.let { row -> expandCommand(model.root, row.entity.parent)?.child(row.key) } }
      .collect { model.select(it, focus = false) }
  }
  // The keys go back to the tree once a row's name is typed (or left).
  launchOnce(this) { _: OffshoreContext ->
    query { entity.renamingItem == null }.collect { if (it) model.takeFocusFromRows() }
  }
  // The row under the cursor is what the keys act on (Rename, Copy, Paste...), as its context menu's items do. The tree
  // takes the focus when its view is shown focused (Ctrl+Shift+E), as its view's focus binding says.
  treeView(model, Modifier.fillMaxSize().focusBinding(FocusBinding({ entity.viewEntity<Any>()?.isFocused == true })).focusData {
    model.selectedItems.value.singleOrNull()?.item?.let { row ->
      put(WorkspaceTreeDataKeys.cursorTreeItem, row)
      put(WorkspaceTreeDataKeys.selectedTreeItems, listOf(row))
      put(FleetDataKeys.files, listOfNotNull(row.contextFile()))
    }
  })
}
