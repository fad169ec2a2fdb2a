package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.exists
import fleet.api.RpcResult
import fleet.compose.theme.components.UiText
import fleet.frontend.editor.createNewFile
import fleet.frontend.editor.validateNewFile
import fleet.frontend.filetree.fsentry.internal.children
import fleet.frontend.fsd.TooltipData
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.navigate
import fleet.frontend.util.ValidationError
import fleet.frontend.util.fileError
import fleet.kernel.change
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.components.TreePath
import noria.ui.components.tree.TreeItemOpts

/**
 * The row of a file or folder that is being created: it stands in the tree, under [parent], while its name is typed,
 * and becomes the file (or folder, when [directory]) once the name is confirmed.
 */
class NewFileWorkspaceTreeItem(
  val entity: NewFileInTreeEntity,
  val directory: Boolean,
  override val parent: WorkspaceTreeItem,
  override val root: WorkspaceTreeRoot,
) : WorkspaceTreeItem {
  override val key: Any
    get() = "new-file-${entity.eid}"

  override val name: String
    get() = entity.takeIf { it.exists() }?.committingName ?: ""

  override val tooltip: (() -> TooltipData?)? get() = null

  override val expandable: Boolean get() = false
  override val writable: Boolean get() = true
  override val allowCreateChild: Boolean get() = false
  override val children: List<WorkspaceTreeItem> get() = emptyList()

  @Composable
  override fun NoriaContext.render(treePath: TreePath, treeItemOpts: TreeItemOpts) {
    if (isRenamed(this@NewFileWorkspaceTreeItem)) nameInput(this@NewFileWorkspaceTreeItem) else UiText(name)
  }

  /**
   * Creates the file or folder named [newName] in the parent directory; the error when it can't be made. Once made,
   * this row goes: the file's own row shows it, under the cursor, and a new file opens in an editor where the tree's root says so.
   */
  override suspend fun rename(newName: String): ValidationError? {
    validateName(newName)?.let { return it }
    val address = entity.fileAddress(newName) ?: return ValidationError(if (directory) "Cannot create folder here" else "Cannot create file here")
    change { if (entity.exists()) entity.committingName = newName }
    val error = if (directory) {
      when (val result = entity.fsService.createDirectoryAll(address.path)) {
        is RpcResult.Failure -> fileError(result.error)
        is RpcResult.Success -> null
      }
    }
    else {
      createNewFile(address)
    }
    change {
      if (entity.exists()) {
        if (error == null) entity.delete() else entity.committingName = null
      }
    }
    // The row made takes the tree's cursor, as the root reveals an entry.
    if (error == null) reifyFsEntryForRevealingInFilesTree(address)?.let { made -> change { with(root) { revealEntry(FileWorkspaceTreeItemImpl(made, parent, root)) } } }
    if (error == null && !directory && root.openEditorForNewFile) navigate(address, null, ShowOpts())
    return error
  }

  /** Leaving the name input drops the row; nothing is created. */
  override fun cancelRename(newName: String?, performRename: Boolean) {
    change {
      if (entity.exists()) entity.delete()
    }
  }

  override fun validateName(newName: String): ValidationError? {
    val address = entity.fileAddress(newName) ?: return ValidationError(if (directory) "Specify folder name" else "Specify file name")
    return validateNewFile(address, newName, directory) {
      entity.parent?.takeIf { it.exists() }?.children?.any { it.name == newName } ?: false
    }
  }

  override fun confirm(context: ActionContext) {}

  override fun expand(context: ActionContext) {}

  override suspend fun select(context: ActionContext) {}
}
