/*
 * Provides a read-only tree node that groups the external libraries of one workspace root. Each
 * read of its children queries the database for library entities tied to that root's project
 * roots, wraps each one in an ExternalLibraryTreeItem and sorts them by name in natural order.
 * Renaming, child creation, confirmation and selection do nothing. The node renders as an ordinary
 * file cell.
 */
package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import com.intellij.openapi.util.text.NaturalComparator
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.backend.ExternalLibraryEntity
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.fs.getProjectRoots
import fleet.compose.theme.components.itemCellColors
import fleet.frontend.fsd.TooltipData
import fleet.frontend.util.ValidationError
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

data class ExternalLibrariesTreeItem(
  override val root: WorkspaceTreeRoot,
  override val parent: WorkspaceTreeItem,
  private val workspaceRoot: SharedWorkspaceRootEntity,
) : WorkspaceTreeItem {
  /**
   * Returns the class itself, so every instance shares one key whatever workspace root it holds.
   */
  override val key: Any
    get() = ExternalLibrariesTreeItem::class

  /**
   * Runs the same query as children, so the node is expandable only when at least one library
   * exists.
   */
  override val expandable: Boolean
    get() = libraries().isNotEmpty()

  override fun expand(context: ActionContext) = Unit

  override val children: List<WorkspaceTreeItem>
    get() = libraries().map {
      ExternalLibraryTreeItem(root, it, this)
    }.sortedWith(compareBy(NaturalComparator.INSTANCE, ExternalLibraryTreeItem::name))

  override val writable: Boolean
    get() = false

  override suspend fun rename(newName: String): ValidationError? = null

  override val name: String
    get() = "External Libraries"

  override val allowCreateChild: Boolean
    get() = false

  @Composable
  override fun NoriaContext.render(
    treePath: TreePath,
    treeItemOpts: TreeItemOpts,
  ) {
    FileCell(treePath = treePath, item = this@ExternalLibrariesTreeItem, treeItemOpts = treeItemOpts,
             computeColors = {
               itemCellColors(opts = it)
             })
  }

  override val tooltip: (() -> TooltipData)?
    get() = null

  override fun cancelRename(newName: String?, performRename: Boolean) = Unit

  override fun confirm(context: ActionContext) = Unit

  override fun validateName(newName: String): String? = null

  override suspend fun select(context: ActionContext) = Unit

  // Libraries attached to any of the project roots of this workspace root.
  internal fun libraries(): List<ExternalLibraryEntity> {
    val projectRoot = workspaceRoot.getProjectRoots()
    // Reads through the thread-bound DbContext, so callers must run where one is bound; no project
    // roots yields an empty list.
    return projectRoot.flatMap { root ->
      lookupImpl(DbContext.threadBound.impl, ExternalLibraryEntity::projectRoot, root, ExternalLibraryEntity::class)
    }
  }
}
