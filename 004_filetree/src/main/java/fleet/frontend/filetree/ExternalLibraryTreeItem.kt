/*
 * Shows an external library as a read-only node in the workspace file tree. Expandability and
 * children are recomputed on each access from the library entity. If the entity still exists, each
 * shared root is looked up to its file system root entity, wrapped as a file tree item with this
 * node as parent, and sorted by natural name order. Selection, confirmation, expansion and
 * renaming do nothing, and rendering reuses the file cell with standard item colors.
 */
package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import com.intellij.openapi.util.text.NaturalComparator
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.backend.ExternalLibraryEntity
import fleet.frontend.filetree.fsentry.internal.FSExternalLibraryRoot
import fleet.frontend.fsd.TooltipData
import fleet.frontend.util.ValidationError
import fleet.compose.theme.components.itemCellColors
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

data class ExternalLibraryTreeItem(
  override val root: WorkspaceTreeRoot,
  private val library: ExternalLibraryEntity,
  private val _parent: WorkspaceTreeItem
) : WorkspaceTreeItem {
  /**
   * Keyed by entity id rather than name, so the key does not change when the library name changes.
   */
  override val key get() = library.eid.toString()

  override val name get() = library.name

  override var tooltip: (() -> TooltipData)? = null
    private set

  override fun expand(context: ActionContext) {
  }

  override fun confirm(context: ActionContext) {
    // nothing to do
  }

  override val expandable: Boolean
    get() = library.exists() && library.roots.isNotEmpty()
  override val writable: Boolean
    get() = false
  override val allowCreateChild: Boolean
    get() = false

  override val parent: WorkspaceTreeItem
    get() = _parent

  override val children: List<WorkspaceTreeItem>
    get() {
      // A library no longer in the database yields an empty list, which matches expandable being
      // false.
      val libraryRoots = if (library.exists()) library.roots else emptyList()

      // resolve each shared library root to its file system root entity, skipping unresolved ones
      return libraryRoots.mapNotNull { sharedLibraryRoot ->
        sharedLibraryRoot.lookupOne(FSExternalLibraryRoot::sharedLibraryRoot)
      }.map {
        FileWorkspaceTreeItemImpl(it.fsEntry, parent = this, root = root)
      }.sortedWith(compareBy(NaturalComparator.INSTANCE) { it.name })
    }

  override suspend fun select(context: ActionContext) {
    // nothing to do
  }

  override suspend fun rename(newName: String): ValidationError? {
    // not renamable
    return null
  }

  override fun validateName(newName: String): ValidationError? {
    // not renamable
    return null
  }

  override fun cancelRename(newName: String?, performRename: Boolean) {
    // not renamable
  }

  @Composable
  override fun NoriaContext.render(treePath: TreePath, treeItemOpts: TreeItemOpts) {
    FileCell(treePath, this@ExternalLibraryTreeItem, treeItemOpts) { itemCellColors(it) }
  }
}
