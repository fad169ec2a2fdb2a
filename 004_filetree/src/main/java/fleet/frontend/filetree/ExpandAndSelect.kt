/*
 * Expands the workspace tree toward a target file entry and later selects the resulting path in a
 * database change. The selection only happens if the tab entity still exists and still targets the
 * same entry.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.exists
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.filetree.fsentry.internal.expandable
import fleet.kernel.plugins.PluginScope
import noria.model.components.ScrollKind
import noria.ui.components.tree.TreeModel
import noria.ui.core.OffshoreContext

internal fun OffshoreContext.expandAndSelect(
  workspaceTreeModel: TreeModel<WorkspaceTreeItem>,
  targetEntry: FSEntry?,
  pluginScope: PluginScope,
  workspaceTreeTabEntity: WorkspaceTreeTabEntity,
) {
  // When expandCommand gives no path, the function returns at once: nothing is selected and the
  // tab's target stays set.
  val pathToSelect = expandCommand(workspaceTreeModel.root, targetEntry) ?: return

  pluginScope.changeAsync {
    // Select only if the tab still targets the same entry
    if (workspaceTreeTabEntity.exists() && workspaceTreeTabEntity.targetEntry == targetEntry) {
      workspaceTreeModel.select(path = pathToSelect,
                                focus = targetEntry?.expandable ?: false,
                                scrollKind = ScrollKind.Center(false))
      // Clearing the target means this selection is not repeated for the same request.
      workspaceTreeTabEntity.targetEntry = null
    }
  }
}
