package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import fleet.compose.theme.components.MenuItem
import fleet.frontend.clipboard.FileClipboardActions
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.filetree.fsentry.internal.FSFile
import fleet.frontend.ui.components.ActionMenuItem
import noria.ReadScope
import noria.model.ActionContext
import noria.model.CommonTrigger

/**
 * The groups of the context menu of a file row, each made of the actions that apply in [ActionContext]; an action
 * that has nothing to act on there gives no item.
 */
object WorkspaceTreeActions {
  /** New file, new folder. */
  @Composable
  fun ReadScope.newContextMenuItems(actionContext: ActionContext): List<MenuItem> =
    listOfNotNull(
      ActionMenuItem(CommonTrigger.NewFile, actionContext),
      ActionMenuItem(CommonTrigger.NewFolder, actionContext),
    )

  /** Removing a folder from the workspace, offered on the workspace's roots only. */
  @Composable
  fun ReadScope.addRemoveFolderMenuItems(isWorkspaceRoot: Boolean, actionContext: ActionContext): List<MenuItem> =
    if (isWorkspaceRoot) listOfNotNull(ActionMenuItem(WorkspaceTreeActionId.RemoveFile.id, actionContext)) else emptyList()

  /** Opening [entry]: in a split (files only), in the system's file manager, in the browser (files only). */
  @Composable
  fun ReadScope.openContextMenuItems(entry: FSEntry, actionContext: ActionContext): List<MenuItem> =
    listOfNotNull(
      if (entry is FSFile) ActionMenuItem(WorkspaceTreeActionIds.OpenInSplit.id, actionContext) else null,
      ActionMenuItem(WorkspaceTreeActionId.ShowInFileManager.id, actionContext),
      if (entry is FSFile) ActionMenuItem(WorkspaceTreeActionId.ShowInBrowser.id, actionContext) else null,
    )

  /** Renaming and deleting; a workspace root is neither renamed nor deleted from here. */
  @Composable
  fun ReadScope.modificationContextMenuItems(isWorkspaceRoot: Boolean, actionContext: ActionContext): List<MenuItem> =
    if (isWorkspaceRoot) emptyList()
    else listOfNotNull(
      ActionMenuItem(WorkspaceTreeActionIds.InitRename.id, actionContext),
      ActionMenuItem(WorkspaceTreeActionId.DeleteFileOrFolder.id, actionContext),
    )

  /** Cut, copy, paste of files, and copying their name or path. */
  @Composable
  fun ReadScope.copyPasteContextMenuItems(actionContext: ActionContext): List<MenuItem> =
    listOfNotNull(
      ActionMenuItem(FileClipboardActions.Cut.id, actionContext),
      ActionMenuItem(FileClipboardActions.Copy.id, actionContext),
      ActionMenuItem(FileClipboardActions.Paste.id, actionContext),
      ActionMenuItem(WorkspaceTreeActionIds.CopyName.id, actionContext),
      ActionMenuItem(FileClipboardActions.CopyPath.id, actionContext),
      ActionMenuItem(FileClipboardActions.CopyRelativePath.id, actionContext),
    )
}
