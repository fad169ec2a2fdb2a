package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import fleet.api.FileAddress
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.filetree.fsentry.internal.FSFile
import fleet.frontend.filetree.fsentry.internal.FSRoot
import fleet.frontend.filetree.fsentry.internal.children
import fleet.frontend.filetree.fsentry.internal.fileAddress
import fleet.frontend.fsd.TooltipData
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.navigate as navigateTo
import fleet.frontend.util.ValidationError
import fleet.compose.theme.components.itemCellColors
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.launch
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

/**
 * The row of a file or folder [entry]. Where the tree compacts folders, a folder whose only child is a folder shares
 * its row with that child, and so on down: [combinedEntries] is that chain and [deepestEntry] its last folder, whose
 * children are the row's children.
 */
class FileWorkspaceTreeItemImpl(
  override val entry: FSEntry,
  override val parent: WorkspaceTreeItem?,
  override val root: WorkspaceTreeRoot,
) : FileWorkspaceTreeItem {
  override val key: Any
    get() = workspaceTreeItemEntryKey(entry)

  override val name: String
    get() = combinedEntries().joinToString("/") { it.name }

  override val tooltip: () -> TooltipData?
    get() = { tooltipData(deepestEntry) }

  override val expandable: Boolean
    get() = deepestEntry is FSDirectory

  /** Roots of a file system are neither renamed nor deleted. */
  override val writable: Boolean
    get() = entry !is FSRoot

  override val allowCreateChild: Boolean
    get() = deepestEntry is FSDirectory

  override fun combinedEntries(): List<FSEntry> =
    if (!root.combineFolders) listOf(entry)
    else generateSequence(entry) { current ->
      (current as? FSDirectory)?.takeIf { it.exists() }?.singleChild?.takeIf { it is FSDirectory && it.exists() }
    }.toList()

  override val deepestEntry: FSEntry
    get() = combinedEntries().last()

  override fun fileAddress(): FileAddress? = deepestEntry.takeIf { it.exists() }?.fileAddress()

  override fun treePath(): TreePath = treePathOf(this)

  /**
   * The entries of the row's directory (hidden ones only where the tree shows them), with the rows of files being
   * created in it, in the order of [sortedFileItems].
   */
  override val children: List<WorkspaceTreeItem>
    get() {
      val directory = deepestEntry as? FSDirectory ?: return emptyList()
      if (!directory.exists()) return emptyList()
      val entries = directory.children.asSequence()
        .filter { root.showHiddenFiles || !it.hidden }
        .map<FSEntry, WorkspaceTreeItem> { FileWorkspaceTreeItemImpl(it, this, root) }
      val newFiles = lookup(NewFileInTreeEntity::parent, directory)
        .filter { it.root == root }
        .map { NewFileWorkspaceTreeItem(it, it.directory, this, root) }
      return (entries + newFiles).sortedFileItems().toList()
    }

  val pluginScope: PluginScope
    get() = findPluginScope(FilesTreePlugin)

  override suspend fun rename(newName: String): ValidationError? =
    rename(entry, deepestEntry, root, parent, newName, false)

  override fun cancelRename(newName: String?, performRename: Boolean) {
    cancelRename(performRename, newName, entry, deepestEntry, pluginScope)
  }

  override fun validateName(newName: String): ValidationError? =
    validateName(entry, deepestEntry, newName, entry is FSDirectory)

  /** A folder is fetched; a file opens in an editor. */
  override fun confirm(context: ActionContext) {
    val item = this
    pluginScope.launch { confirmEntry(context, item.deepestEntry, item) }
  }

  override fun expand(context: ActionContext) {
    val item = this
    if (item.deepestEntry is FSDirectory) pluginScope.launch { expandEntry(item.deepestEntry, item) }
  }

  override suspend fun select(context: ActionContext) {
    FileWorkspaceTreeItemImplSelect(context, deepestEntry, this).run()
  }

  /** Opens [file] as [opts] say. */
  suspend fun navigate(file: FSFile, opts: ShowOpts) {
    if (file.exists()) navigateTo(file.fileAddress(), null, opts = opts)
  }

  @Composable
  override fun NoriaContext.render(treePath: TreePath, treeItemOpts: TreeItemOpts) {
    FileCell(treePath, this@FileWorkspaceTreeItemImpl, treeItemOpts) { itemCellColors(it) }
  }

  override fun equals(other: Any?): Boolean =
    other is FileWorkspaceTreeItemImpl && other.entry == entry && other.root == root

  override fun hashCode(): Int = entry.hashCode()

  override fun toString(): String = "FileWorkspaceTreeItemImpl($name)"
}

/** The path of [item] in its tree: its key under the path of its parent. */
internal fun treePathOf(item: WorkspaceTreeItem): TreePath =
  TreePath(item.key, item.parent?.let { parent -> (parent as? FileWorkspaceTreeItem)?.treePath() ?: treePathOf(parent) })
