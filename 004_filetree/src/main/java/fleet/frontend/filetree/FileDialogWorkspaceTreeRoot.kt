/*
 * Adapts a file dialog's entity to the workspace tree. It fixes the presentation settings
 * (single-level fetch, no folder combining, file-attribute highlighting), builds a context menu
 * for file items, and implements editing operations that write into the dialog entity. Rename
 * state lives in the entity's renamedItem: newFile and startRenaming set it, and stopRenaming
 * clears it, while revealEntry writes targetEntry. These operations, and the hidden-files and
 * renamedItem getters, first check that the entity still exists, so a removed dialog yields false,
 * null or no change.
 */
package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import fleet.compose.theme.components.MenuItem
import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FetchRequest
import fleet.frontend.ui.components.ActionMenuItem
import noria.ReadScope
import noria.model.ActionContext
import noria.model.CommonTrigger

internal data class FileDialogWorkspaceTreeRoot(val fileDialogEntity: FileDialogEntity) : WorkspaceTreeRoot {
  override val entity: FileDialogEntity
    get() = fileDialogEntity
  override val combineFolders: Boolean
    get() = false
  override val fetchRequest: FetchRequest
    get() = FetchRequest.FETCH_SINGLE_LEVEL
  override val showRootsStatus: Boolean
    get() = false
  override val cellHighlighting: WorkspaceTreeCellHighlighting
    get() = WorkspaceTreeCellHighlighting.FILE_ATTRIBUTES
  override val showHiddenFiles: Boolean
    get() = fileDialogEntity.takeIf { it.exists() }?.settings?.showHiddenFiles ?: false

  override val openEditorForNewFile: Boolean
    get() = false

  @Composable
  override fun ReadScope.menuItems(child: WorkspaceTreeItem, actionContext: ActionContext): List<MenuItem> =
    when (child) {
      is FileWorkspaceTreeItem -> with(WorkspaceTreeActions) {
        // NewFile is offered only when the dialog allows choosing files; NewFolder is always
        // listed.
        listOfNotNull(
          ActionMenuItem(CommonTrigger.NewFile, actionContext).takeIf { fileDialogEntity.allowFile },
          ActionMenuItem(CommonTrigger.NewFolder, actionContext)
        ) + MenuItem.Separator +
        modificationContextMenuItems(false, actionContext) +
        MenuItem.Separator +
        copyPasteContextMenuItems(actionContext)
      }
      else -> emptyList()
    }

  override fun ChangeScope.newFile(parent: WorkspaceTreeItem, directory: Boolean): WorkspaceTreeItem? {
    // A non-directory item can't hold children, so creation moves up to its parent; for example,
    // invoking it on a file inside a folder creates the entry in that folder.
    val parentToCheck = if (parent is FileWorkspaceTreeItem && parent.deepestEntry !is FSDirectory) {
      parent.parent
    } else parent

    // Returns null when there is nothing to create into or the dialog entity was removed.
    return if (parentToCheck == null || !fileDialogEntity.exists()) null
    else {
      val newFile = when (parentToCheck) {
        is FileWorkspaceTreeItem -> (parentToCheck.deepestEntry as? FSDirectory)?.let { parentFsEntry ->
          val root = parentToCheck.root
          // only one pending new-file entry per root
          lookup(NewFileInTreeEntity::root, root).forEach { cv -> delete(cv) }

          new(NewFileInTreeEntity::class) {
            // The fs service comes from the dialog's history, not from the tree item.
            fsService = fileDialogEntity.history.fsd
            this.parent = parentFsEntry
            this.root = root
            this.directory = directory
          }
        }
        is FsServiceWorkspaceTreeItem -> {
          val root = parentToCheck.root
          lookup(NewFileInTreeEntity::root, root).forEach { cv -> delete(cv) }

          new(NewFileInTreeEntity::class) {
            fsService = parentToCheck.fsService
            // A null parent places the pending entry directly under the service root.
            this.parent = null
            this.root = parentToCheck.root
            this.directory = directory
          }
        }
        else -> null
      }

      newFile?.let {
        val newItem = NewFileWorkspaceTreeItem(it, directory, parentToCheck, it.root)
        (parent.root as FileDialogWorkspaceTreeRoot).fileDialogEntity.renamedItem = newItem
        newItem
      }
    }
  }

  override fun ChangeScope.startRenaming(item: WorkspaceTreeItem) {
    if (fileDialogEntity.exists()) {
      fileDialogEntity.renamedItem = item
    }
  }

  override fun ChangeScope.stopRenaming(item: WorkspaceTreeItem) {
    if (fileDialogEntity.exists()) {
      // Compares by key so that a late stop for an earlier item doesn't cancel a newer rename.
      if (fileDialogEntity.renamedItem?.key == item.key) {
        fileDialogEntity.renamedItem = null
      }
    }
  }

  override fun ChangeScope.revealEntry(item: WorkspaceTreeItem) {
    if (fileDialogEntity.exists() && item is FileWorkspaceTreeItem) {
      // Only file items carry an FS entry to reveal; other item kinds are ignored.
      fileDialogEntity.targetEntry = item.deepestEntry
    }
  }

  override val renamedItem: WorkspaceTreeItem?
    get() = if (fileDialogEntity.exists()) fileDialogEntity.renamedItem else null
}
