package fleet.frontend.filetree

import fleet.api.ProtocolPath
import fleet.api.RpcResult
import fleet.common.FsService
import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.frontend.filetree.chooser.currentDirectory
import fleet.frontend.filetree.fsentry.internal.reifyFsEntry
import fleet.kernel.change
import kotlinx.coroutines.flow.FlowCollector
import noria.StateCell

/**
 * The path completion of the file dialog [dialog]: for each path typed, the entries of its folder whose names start
 * with its last part go to [completionResultCell] (a path typed with a trailing separator lists its folder whole), and
 * the dialog follows the path: its target becomes the entry of the path when there is one, and it shows the path's
 * folder. A text that is no path, or a folder that cannot be listed, clears the completion.
 */
internal class PathCompletionCollector(
  private val fsService: FsService,
  private val completionResultCell: StateCell<PathCompletionResult?>,
  private val dialog: FileDialogEntity,
) : FlowCollector<PathCompletionCommand> {
  override suspend fun emit(value: PathCompletionCommand) {
    val text = value.text.trim()
    val path = ProtocolPath.ofOrNull(text, fsService.os)
    if (path == null) {
      completionResultCell.update(ClearPathCompletionOnFailure)
      if (text.isNotEmpty()) change(SetPathNotValidError(dialog))
      return
    }
    val listsWholeFolder = text.endsWith('/') || text.endsWith('\\') || path.components.isEmpty()
    val folderPath = if (listsWholeFolder) path else path.parent() ?: path
    val prefix = if (listsWholeFolder) "" else path.name
    when (val listing = fsService.listDirectory(folderPath, true)) {
      is RpcResult.Failure -> completionResultCell.update(ClearPathCompletionOnFailure)
      is RpcResult.Success -> {
        val items = listing.value.filter { it.name.startsWith(prefix, ignoreCase = !fsService.caseSensitivity) }.sortedBy { it.name }
        completionResultCell.update(
          if (value.selectFirstItem) WithSelectFirstResult(items, value) else ResultIfItemsNotEmpty(items, value)
        )
      }
    }
    val exactlyMatchingEntry = if (listsWholeFolder) null else reifyFsEntry(fsService, path, fetchParent = true)
    val parentDirectoryEntry = reifyFsEntry(fsService, folderPath, fetchParent = false)
    change(UpdateDialogAfterCompletion(text.ifEmpty { null }, dialog, exactlyMatchingEntry, parentDirectoryEntry, dialog.currentDirectory()))
  }
}
