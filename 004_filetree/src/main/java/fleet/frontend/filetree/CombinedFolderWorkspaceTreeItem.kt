/*
 * Represents one file-system entry in the workspace tree while borrowing its place in the tree
 * from another item. Key, name, file address, tooltip, rename and name validation all come from
 * the wrapped entry. Confirm, expand, select, children, parent, root and tree path are handed
 * straight to the delegate. It is writable unless the entry is an FSRoot, it always reports itself
 * as expandable and able to create children, and it draws nothing itself.
 */
package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.filetree.fsentry.internal.FSRoot
import fleet.frontend.filetree.fsentry.internal.fileAddress
import fleet.frontend.fsd.TooltipData
import fleet.frontend.util.ValidationError
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.findPluginScope
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

internal data class CombinedFolderWorkspaceTreeItem(override val entry: FSEntry,
                                                    val delegate: FileWorkspaceTreeItem
) : FileWorkspaceTreeItem {
  override val key
    get() = workspaceTreeItemEntryKey(entry)

  override val name: String
    get() = entry.name

  override val writable: Boolean
    get() = entry !is FSRoot

  override fun confirm(context: ActionContext) = delegate.confirm(context)

  override fun expand(context: ActionContext) = delegate.expand(context)

  override suspend fun select(context: ActionContext) = delegate.select(context)

  /**
   * Gives null once the entry no longer exists in the database, so no address is produced for an
   * entry that has gone.
   */
  override fun fileAddress(): FileAddress? = entry.takeIf { it.exists() }?.fileAddress()

  override fun combinedEntries(): List<FSEntry> = listOf(entry)

  override val deepestEntry: FSEntry
    get() = entry

  override val allowCreateChild: Boolean
    get() = true

  override val expandable: Boolean
    get() = true

  override val children: List<WorkspaceTreeItem>
    get() = delegate.children

  override val parent: WorkspaceTreeItem?
    get() = delegate.parent

  override val root: WorkspaceTreeRoot
    get() = delegate.root

  override fun treePath(): TreePath = delegate.treePath()

  /**
   * Each read returns a new lambda, and existence is checked only when that lambda runs; a missing
   * entry gives tooltipData(null).
   */
  override val tooltip: () -> TooltipData?
    get() = {
      when {
        entry.exists()  -> tooltipData(entry)
        else            -> tooltipData(null)
      }
    }

  val pluginScope: PluginScope
    get() = findPluginScope(FilesTreePlugin)

  override suspend fun rename(newName: String): ValidationError? {
    // The same entry fills both entry arguments, while root and parent come from the delegate.
    return rename(entry, entry, root, parent, newName, true)
  }

  override fun cancelRename(newName: String?, performRename: Boolean) {
    // Here deepestEntry is the entry itself, so both entry arguments are the same value.
    cancelRename(performRename, newName, entry, deepestEntry, pluginScope)
  }

  /**
   * The last argument is true only when the entry is an FSDirectory.
   */
  override fun validateName(newName: String): ValidationError? = validateName(entry, entry, newName, entry is FSDirectory)

  // This item draws nothing by itself.
  @Composable
  override fun NoriaContext.render(treePath: TreePath, treeItemOpts: TreeItemOpts) {
  }
}
