/*
 * Builds an unnamed top-level tree item that exists only to list the shared workspace roots as
 * WorkspaceRootTreeItem children, ordered by sortedFileItems. It renders nothing, allows no
 * renaming or child creation, and its action callbacks do nothing.
 */
package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.frontend.fsd.TooltipData
import fleet.frontend.util.ValidationError
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

internal data class FakeRootWorkspaceTreeItem(
  val roots: Set<SharedWorkspaceRootEntity>,
  private val workspaceTreeTabEntity: WorkspaceTreeTabEntity,
  private val pluginScope: PluginScope,
) : WorkspaceTreeItem {
  /**
   * The constant Unit key gives every instance of this item the same key.
   */
  override val key: Any = Unit
  /**
   * This is a new FSWorkspaceTreeRoot over the same tab entity, and since it is a data class it
   * equals any other root built for that tab.
   */
  override val root: WorkspaceTreeRoot = FSWorkspaceTreeRoot(workspaceTreeTabEntity)
  override val name: String = ""
  override val tooltip: (() -> TooltipData)? = null
  override val expandable: Boolean = true
  override val parent: WorkspaceTreeItem? = null
  override val allowCreateChild: Boolean = false
  override val writable: Boolean = false
  override fun confirm(context: ActionContext) {
  }

  override fun expand(context: ActionContext) {
  }

  override val children: List<WorkspaceTreeItem>
    get() = roots.asSequence().map {
      WorkspaceRootTreeItem(
        root = it.dirAddress,
        pluginScope = pluginScope,
        parent = this@FakeRootWorkspaceTreeItem,
        workspaceTreeRoot = root
      )
    }.sortedFileItems().toList()

  override fun validateName(newName: String): ValidationError? {
    return null
  }

  @Composable
  override fun NoriaContext.render(treePath: TreePath, treeItemOpts: TreeItemOpts) {
  }

  override suspend fun rename(newName: String): ValidationError? {
    return null
  }

  override fun cancelRename(newName: String?, performRename: Boolean) {
  }

  override suspend fun select(context: ActionContext) {
  }
}
