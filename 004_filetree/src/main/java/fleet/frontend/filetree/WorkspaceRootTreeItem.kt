package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.compose.theme.components.itemCellColors
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.filetree.fsentry.internal.entryByFileAddress
import fleet.frontend.fsd.TooltipData
import fleet.frontend.util.ValidationError
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

/**
 * The row of a folder that the workspace opens ([root]), under the tree's invisible top. It is the row of the folder's
 * file-system entry once the entry is read from the file system; until then it shows the folder's name and has no
 * children. A workspace root is neither renamed nor deleted from the tree.
 */
class WorkspaceRootTreeItem(
  root: FileAddress,
  val pluginScope: PluginScope,
  override val parent: WorkspaceTreeItem?,
  workspaceTreeRoot: WorkspaceTreeRoot,
) : FileWorkspaceTreeItem {
  val rootAddress: FileAddress = root
  override val root: WorkspaceTreeRoot = workspaceTreeRoot

  /** The row of the folder's entry, when the entry is there. */
  private val delegate: FileWorkspaceTreeItemImpl?
    get() = entryByFileAddress(rootAddress)?.takeIf { it.exists() }?.let { FileWorkspaceTreeItemImpl(it, parent, root) }

  override val entry: FSEntry
    get() = delegate?.entry ?: error("the workspace root $rootAddress is not read yet")

  override val deepestEntry: FSEntry
    get() = delegate?.deepestEntry ?: entry

  /** The folder's address, read or not: the row keeps its place (its expansion) once its entry is read. */
  override val key: Any
    get() = rootAddress

  override val name: String
    get() = rootAddress.path.components.lastOrNull() ?: rootAddress.path.root

  override val tooltip: (() -> TooltipData?)?
    get() = delegate?.tooltip

  override val expandable: Boolean get() = true
  override val writable: Boolean get() = false
  override val allowCreateChild: Boolean get() = delegate?.allowCreateChild ?: false

  override val children: List<WorkspaceTreeItem>
    get() = delegate?.children ?: emptyList()

  override fun fileAddress(): FileAddress? = delegate?.fileAddress() ?: rootAddress
  override fun combinedEntries(): List<FSEntry> = delegate?.combinedEntries() ?: emptyList()
  override fun treePath(): TreePath = treePathOf(this)

  @Composable
  override fun NoriaContext.render(treePath: TreePath, treeItemOpts: TreeItemOpts) {
    FileCell(treePath, this@WorkspaceRootTreeItem, treeItemOpts) { itemCellColors(it) }
  }

  override suspend fun rename(newName: String): ValidationError? = ValidationError("A workspace folder cannot be renamed")
  override fun cancelRename(newName: String?, performRename: Boolean) {}
  override fun validateName(newName: String): ValidationError? = ValidationError("A workspace folder cannot be renamed")
  override fun confirm(context: ActionContext) { delegate?.confirm(context) }
  override fun expand(context: ActionContext) { delegate?.expand(context) }
  override suspend fun select(context: ActionContext) { delegate?.select(context) }

  override fun equals(other: Any?): Boolean = other is WorkspaceRootTreeItem && other.rootAddress == rootAddress && other.root == root
  override fun hashCode(): Int = rootAddress.hashCode()
  override fun toString(): String = "WorkspaceRootTreeItem($rootAddress)"
}
