package fleet.frontend.filetree

import com.jetbrains.rhizomedb.exists
import fleet.api.workspace.document.UndoApi
import fleet.common.SimpleProgressProvider
import fleet.common.fs.command
import fleet.common.undo.UndoService
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.clipboard.putToClipboard
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.filetree.fsentry.internal.FetchRequest
import fleet.frontend.filetree.fsentry.internal.fileAddress
import fleet.frontend.filetree.fsentry.internal.scheduleFetching
import fleet.frontend.navigation.NavigationActionId
import fleet.frontend.navigation.NavigationDataKeys
import fleet.frontend.user.currentUser
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import noria.model.Action
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.buildActions
import noria.model.performAction

/**
 * The actions on the row under the cursor of a files tree ([WorkspaceTreeDataKeys.cursorTreeItem]) and on the selected
 * rows: a new file or folder in the row's folder (where [filesTreeOptions] allow new files), renaming the row, deleting
 * the selected rows (the row alone when it is not selected), opening a file row's file in a split (through the
 * navigation data the row gives), copying the row's name. [onPerformed] runs after each.
 */
fun createWorkspaceItemContextActions(filesTreeOptions: FilesTreeOptions, onPerformed: () -> Unit): List<Action> = buildActions {
  if (filesTreeOptions.allowNewFileAction) {
    for ((id, directory) in listOf(WorkspaceTreeActionIds.InitFileCreation to false, WorkspaceTreeActionIds.InitFolderCreation to true)) {
      action(id.id, if (directory) "New Folder" else "New File") {
        val cursor = required(WorkspaceTreeDataKeys.cursorTreeItem)
        shortcut(if (directory) CommonTrigger.NewFolder else CommonTrigger.NewFile)
        callback {
          val item = getValue(cursor)
          changes { with(item.root) { newFile(item, directory) } }
          onPerformed()
        }
      }
    }
  }
  action(WorkspaceTreeActionIds.InitRename.id, "Rename") {
    val cursor = required(WorkspaceTreeDataKeys.cursorTreeItem)
    shortcut(CommonTrigger.Rename)
    callback {
      val item = getValue(cursor)
      if (item.writable && item !is WorkspaceRootTreeItem) changes { with(item.root) { startRenaming(item) } }
      onPerformed()
    }
  }
  action(WorkspaceTreeActionId.DeleteFileOrFolder.id, "Delete") {
    val cursor = required(WorkspaceTreeDataKeys.cursorTreeItem)
    val selection = optional(WorkspaceTreeDataKeys.selectedTreeItems)
    shortcut(CommonTrigger.DeleteForward)
    callback {
      val item = getValue(cursor)
      val selected = getValue(selection).orEmpty()
      val items = if (item in selected) selected else listOf(item)
      val entries = items.filter { it !is WorkspaceRootTreeItem }.mapNotNull { (it as? FileWorkspaceTreeItem)?.deepestEntry }
      deleteEntries(findPluginScope(FilesTreePlugin), entries)
      onPerformed()
    }
  }
  action(WorkspaceTreeActionIds.OpenInSplit.id, "Open in Split") {
    required(NavigationDataKeys.navigationData)
    callback {
      actionContext.performAction(NavigationActionId.NavigateInSplit.id)
      onPerformed()
    }
  }
  action(WorkspaceTreeActionIds.CopyName.id, "Copy Name") {
    val cursor = required(WorkspaceTreeDataKeys.cursorTreeItem)
    val windowManager = required(CommonDataKeys.windowManagerActionDataKey)
    callback {
      val name = getValue(cursor).name
      val manager = getValue(windowManager)
      coroutineScope.launch { putToClipboard(manager, name) }
      onPerformed()
    }
  }
}

/** Reports no progress. */
private object NoProgress : SimpleProgressProvider

/**
 * Deletes [entries] from their file systems, each as an undoable command in its own job, which marks the entry as
 * being deleted while it runs (an entry already marked is left to its first job). A failure is shown as a
 * notification; the folder of each entry is listed again.
 */
internal fun deleteEntries(pluginScope: PluginScope, entries: List<FSEntry>) {
  for (entry in entries.filter { it.exists() }) {
    val address = entry.fileAddress()
    val parent = entry.parent
    val job = pluginScope.launch(start = CoroutineStart.LAZY) {
      val error = command(UndoService.service() as UndoApi, currentUser(), "Delete") {
        fsModel(address)?.let { model -> DeleteEntriesErrorLookup(entry, model, address)(this@launch, NoProgress) }
      }
      parent?.let { scheduleFetching(it, FetchRequest.FETCH_SINGLE_LEVEL) }
      if (error != null) {
        change { DeleteEntriesErrorNotification(if (entry is FSDirectory) "delete folder" else "delete file", error)(this) }
      }
    }
    pluginScope.launch {
      if (change { DeleteEntriesScheduledCheck(entry, job)(this) }) {
        job.invokeOnCompletion(DeleteEntriesOnFailure(pluginScope, entry))
        job.start()
      }
      else job.cancel()
    }
  }
}
