/*
 * Represents a file system service as a nameless, always-expandable workspace tree node whose
 * children are its file system roots plus pending new-file placeholders. Children are recomputed
 * on every read from the thread-bound database and the service's roots, then sorted. Rendering,
 * renaming, confirming, expanding and selecting do nothing, and validation always passes.
 */
package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.FsService
import fleet.frontend.filetree.fsentry.internal.fsRoots
import fleet.frontend.fsd.TooltipData
import fleet.frontend.util.ValidationError
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

class FsServiceWorkspaceTreeItem(
  val fsService: FsService,
  private val workspaceTreeRoot: WorkspaceTreeRoot,
) : WorkspaceTreeItem {
  /**
   * Keyed by the service's entity id, so two items wrapping the same service share a key.
   */
  override val key: Any
    get() = fsService.eid

  override val root: WorkspaceTreeRoot
    get() = workspaceTreeRoot

  override val name: String
    get() = ""

  /**
   * Tooltip, writability, child creation and parent keep their initial values, because their
   * setters are private and this class never assigns them.
   */
  override var tooltip: (() -> TooltipData)? = null
    private set

  override val expandable: Boolean
    get() = true

  override var writable: Boolean = false
    private set
  override var allowCreateChild: Boolean = false
    private set

  override var parent: WorkspaceTreeItem? = null
    private set

  override val children: List<WorkspaceTreeItem>
    get() {
      // new-file placeholders of this root that sit directly under the file system service
      val newFileItems = (lookupImpl(DbContext.threadBound.impl, NewFileInTreeEntity::root, root,
                                     NewFileInTreeEntity::class) as Iterable<NewFileInTreeEntity>).filter { it.parent == null }.map {
        NewFileWorkspaceTreeItem(it, it.directory, this, root)
      }
      // Roots and placeholders are merged before sorting, so sortedFileItems decides where
      // placeholders sit among real entries.
      return fsService.fsRoots().asSequence().map { fsEntry ->
        FileWorkspaceTreeItemImpl(fsEntry, this, this@FsServiceWorkspaceTreeItem.workspaceTreeRoot)
      }.let { fileItems ->
        fileItems + newFileItems
      }.let { fileItems ->
        fileItems.sortedFileItems()
      }.toList()
    }

  @Composable
  override fun NoriaContext.render(treePath: TreePath, treeItemOpts: TreeItemOpts) {
    // intentional no-op
  }

  override suspend fun rename(newName: String): ValidationError? {
    return null
  }

  override fun cancelRename(newName: String?, performRename: Boolean) {}

  override fun validateName(newName: String): ValidationError? {
    return null
  }

  override fun confirm(context: ActionContext) {

  }

  override fun expand(context: ActionContext) {

  }

  override suspend fun select(context: ActionContext) {
  }
}
