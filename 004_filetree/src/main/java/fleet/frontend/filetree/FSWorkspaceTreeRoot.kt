/*
 * Provides the file-system-backed setup for a workspace tree tab: display flags, a context menu
 * for each item kind, and new-file and renaming state kept on the tab entity. newFile creates a
 * NewFileInTreeEntity and a NewFileWorkspaceTreeItem, then stores that item as the tab's
 * renamingItem. startRenaming, stopRenaming and renamedItem then read, replace or clear that same
 * field. All changes run inside a ChangeScope, and every method except newFile first checks that
 * the tab entity still exists.
 */
package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.fs.fsService
import fleet.common.isInternalMode
import fleet.common.settings.querySettingsKey
import fleet.compose.theme.components.ActionMenuItem
import fleet.compose.theme.components.MenuItem
import fleet.frontend.clipboard.copyFileAction
import fleet.frontend.filetree.extension.internal.filesTreeExtensionMenuItems
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FetchRequest
import fleet.frontend.filetree.fsentry.internal.fileAddress
import noria.ReadScope
import noria.model.ActionContext

data class FSWorkspaceTreeRoot(val workspaceTreeTabEntity: WorkspaceTreeTabEntity) : WorkspaceTreeRoot {
  override val entity: WorkspaceTreeTabEntity get() = workspaceTreeTabEntity
  override val fetchRequest: FetchRequest = FetchRequest.FETCH_WHILE_SINGLE_CHILD
  /**
   * As a getter, this re-reads the compactDirectories setting on every access instead of fixing it
   * at construction.
   */
  override val combineFolders: Boolean get() = querySettingsKey(WorkspaceTreeSettingsKeys.compactDirectories)
  override val showRootsStatus: Boolean = isInternalMode()
  override val openEditorForNewFile: Boolean = true
  override val showHiddenFiles = true
  override val cellHighlighting: WorkspaceTreeCellHighlighting = WorkspaceTreeCellHighlighting.DEFAULT

  @Composable
  override fun ReadScope.menuItems(child: WorkspaceTreeItem, actionContext: ActionContext): List<MenuItem> =
    when (child) {
      is FileWorkspaceTreeItem -> with(WorkspaceTreeActions) {
        // The groups are joined in a fixed order with separators, and root items get different
        // add/remove and modification entries through the child is WorkspaceRootTreeItem flag.
        newContextMenuItems(actionContext) + MenuItem.Separator +
        addRemoveFolderMenuItems(child is WorkspaceRootTreeItem, actionContext) + MenuItem.Separator +
        openContextMenuItems(child.deepestEntry, actionContext) + MenuItem.Separator +
        modificationContextMenuItems(child is WorkspaceRootTreeItem, actionContext) + MenuItem.Separator +
        copyPasteContextMenuItems(actionContext) + MenuItem.Separator +
        filesTreeExtensionMenuItems(actionContext)
      }
      is ExternalLibraryTreeItem ->
        listOfNotNull(
          copyFileAction.let { ActionMenuItem(it, actionContext) }
        )
      else -> emptyList()
    }

  override fun ChangeScope.newFile(parent: WorkspaceTreeItem, directory: Boolean): WorkspaceTreeItem? {
    // a new file next to a file goes into that file's parent
    val targetParent = when {
      // A null deepestEntry also fails the FSDirectory check, so such an item is redirected to its
      // parent too; non-file items are used unchanged.
      parent is FileWorkspaceTreeItem && parent.deepestEntry !is FSDirectory -> parent.parent
      else -> parent
    }
    // Returns null and writes nothing when the target is not a FileWorkspaceTreeItem, has no
    // deepest entry, has no fsService for its address, or is not a directory.
    return when (targetParent) {
      is FileWorkspaceTreeItem -> {
        targetParent.deepestEntry?.let { targetFSEntry ->
          targetFSEntry.fileAddress().fsService()?.let { fsService ->
            if (targetFSEntry is FSDirectory) {
              val targetRoot = targetParent.root
              // Clearing first keeps repeated new-file requests on one root from piling up pending
              // entities.
              lookupImpl(DbContext.threadBound.impl, NewFileInTreeEntity::root, targetRoot, NewFileInTreeEntity::class).forEach {  // delete unfinished new files of this root
                it.delete()
              }
              val renamingEntity = new(NewFileInTreeEntity::class) {
                this.fsService = fsService
                this.parent = targetFSEntry
                this.root = targetRoot
                this.directory = directory
              }
              // For a CombinedFolderWorkspaceTreeItem, the delegate becomes the new item's parent;
              // otherwise the target itself does.
              NewFileWorkspaceTreeItem(
                renamingEntity,
                directory,
                (targetParent as? CombinedFolderWorkspaceTreeItem)?.delegate ?: targetParent,
                targetRoot
              ).also {
                // Recording the item here makes renamedItem return it, and lets stopRenaming later
                // clear it by key.
                workspaceTreeTabEntity.renamingItem = it
              }
            }
            else {
              null
            }
          }
        }
      }
      else -> null
    }
  }

  override fun ChangeScope.startRenaming(item: WorkspaceTreeItem) {
    if (workspaceTreeTabEntity.exists()) {
      workspaceTreeTabEntity.renamingItem = item
    }
  }
  override fun ChangeScope.stopRenaming(item: WorkspaceTreeItem) {
    if (workspaceTreeTabEntity.exists()) {
      // Matching on keys means a late stop for an older item leaves a newer renaming item in
      // place.
      if (item.key == workspaceTreeTabEntity.renamingItem?.key) {
        workspaceTreeTabEntity.renamingItem = null
      }
    }
  }

  override fun ChangeScope.revealEntry(item: WorkspaceTreeItem) {
    val entity = workspaceTreeTabEntity
    if (entity.exists() && (item is FileWorkspaceTreeItem)) {
      // Only records the entry to reveal; items that are not FileWorkspaceTreeItem are ignored.
      entity.targetEntry = item.deepestEntry
    }
  }

  override val renamedItem: WorkspaceTreeItem?
    get() =
      if (workspaceTreeTabEntity.exists()) {
        workspaceTreeTabEntity.renamingItem
      } else {
        null
      }
}
