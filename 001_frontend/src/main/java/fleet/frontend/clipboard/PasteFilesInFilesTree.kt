package fleet.frontend.clipboard

import fleet.api.FileAddress
import fleet.api.FileType
import fleet.api.FsApi
import fleet.api.child
import fleet.api.fileAttributesOrNull
import fleet.api.listDirectoryOrNull
import fleet.api.name
import fleet.api.parent
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.document.DocumentFileEntity
import fleet.common.document.documentFileId
import fleet.common.fs.fsService
import fleet.frontend.document.findDocumentApi
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.navigate
import fleet.navigation.common.api.ViewLocation
import fleet.navigation.frontend.api.WorkspaceTreeLocation
import fleet.navigation.frontend.api.workspaceTreeViewTypeId

/**
 * Pastes [files] into [targetAddress] (into its folder when it is a file): folders are mirrored,
 * files copied, and with [wasCutOperation] moved (their source folders removed afterwards, when emptied); a file
 * already at the target is kept. The first pasted entry is then revealed in the files tree, without taking the focus.
 */
internal suspend fun pasteFilesAndRevealInFilesTree(files: List<FileAddress>, targetAddress: FileAddress, wasCutOperation: Boolean) {
  val targetFs = fsService(targetAddress) ?: return
  val targetDir =
    if (targetFs.fileAttributesOrNull(targetAddress.path, true)?.fileType == FileType.Directory) targetAddress
    else targetAddress.parent ?: return

  val operations = mutableListOf<PasteOperation>()
  for (source in files) {
    val sourceFs = fsService(source) ?: continue
    val targetRoot = targetDir.child(source.name)
    // Moving an entry onto itself, or into a folder of its own, leaves it as it is.
    if (wasCutOperation && (targetRoot == source || source.holds(targetDir))) continue
    visitFiles(
      sourceFs,
      source,
      CreateDirOperations(source, operations, targetRoot),
      CopyFileOperation(source, targetRoot, source.hostId == targetDir.hostId, wasCutOperation, targetFs, operations),
      DeleteDirOperations(wasCutOperation, operations),
    )
  }

  for (operation in operations) {
    when (operation) {
      is PasteOperation.CreateDir -> targetFs.createDirectoryAll(operation.address.path).getOrThrow()
      is PasteOperation.CopyFile -> {
        val sourceFs = fsService(operation.source) ?: continue
        // A file already at the target is kept, and so is the one that would have replaced it.
        if (targetFs.fileAttributesOrNull(operation.target.path) != null) continue
        // A cut open file moves through its document, which follows it (its tab shows the new name), as a rename does.
        val documentFile = lookupOne(DocumentFileEntity::fileAddress, operation.source)?.takeIf { wasCutOperation && it.document != null }
        if (documentFile != null) {
          findDocumentApi(operation.source).move(documentFile.documentFileId(), operation.target, false)?.let { throw IllegalStateException(it.toString()) }
          continue
        }
        targetFs.writeFile(operation.target.path, sourceFs.readFile(operation.source.path).getOrThrow()).getOrThrow()
        if (wasCutOperation) sourceFs.delete(operation.source.path).getOrThrow()
      }
      is PasteOperation.DeleteDir -> fsService(operation.address)?.let { fs ->
        // A cut folder that still holds files not moved (kept above) stays.
        if (fs.listDirectoryOrNull(operation.address.path, false, false).isNullOrEmpty()) fs.delete(operation.address.path).getOrThrow()
      }
    }
  }

  val revealed = when (val first = operations.firstOrNull()) {
    is PasteOperation.CreateDir -> first.address
    is PasteOperation.CopyFile -> first.target
    else -> null
  } ?: return
  navigate(ViewLocation(workspaceTreeViewTypeId, WorkspaceTreeLocation.FileAddress(revealed)), ShowOpts(requestFocus = false))
}

/** Whether [other] is this folder or lies under it, on the same machine. */
private fun FileAddress.holds(other: FileAddress): Boolean =
  hostId == other.hostId && path.root == other.path.root && other.path.components.take(path.components.size) == path.components

/** Walks [address] depth first: [enterDir] before a folder's entries (false skips them), [visitFile] on every entry, [leaveDir] after them. */
private suspend fun visitFiles(
  fs: FsApi,
  address: FileAddress,
  enterDir: (FileAddress) -> Boolean,
  visitFile: suspend (VisitingFile) -> Unit,
  leaveDir: (FileAddress) -> Unit,
) {
  val isDirectory = fs.fileAttributesOrNull(address.path)?.fileType == FileType.Directory
  visitFile(VisitingFile(address, isDirectory))
  if (!isDirectory || !enterDir(address)) return
  for (entry in fs.listDirectoryOrNull(address.path, false, false).orEmpty()) {
    visitFiles(fs, address.child(entry.name), enterDir, visitFile, leaveDir)
  }
  leaveDir(address)
}
