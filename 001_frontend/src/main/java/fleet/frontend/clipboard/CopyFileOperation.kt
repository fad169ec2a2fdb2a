/*
 * Per-file visitor that turns a source tree into paste operations appended to the shared
 * oneFileOperations list. Directories are skipped. Each file's path, taken relative to sourceRoot,
 * is placed under targetRootForSourceRoot.
 */
package fleet.frontend.clipboard

import fleet.api.FileAddress
import fleet.api.child
import fleet.api.listDirectoryOrNull
import fleet.api.name
import fleet.api.parent
import fleet.common.FsService

internal class CopyFileOperation(
  private val sourceRoot: FileAddress,
  private val targetRootForSourceRoot: FileAddress,
  private val sameHost: Boolean,
  private val wasCutOperation: Boolean,
  private val targetFsApi: FsService,
  private val oneFileOperations: MutableList<PasteOperation>,
) : suspend (VisitingFile) -> Unit {
  override suspend fun invoke(file: VisitingFile) {
    val (sourceFile, isDirectory) = file
    if (isDirectory) return

    val relativePath = sourceFile.path.relativeSegmentsTo(sourceRoot.path)
    val targetFileAddress = targetRootForSourceRoot.child(relativePath)

    // A different host or a different target path gets a plain copy. Only a same-host file that
    // would land on itself goes on to the checks below.
    if (!sameHost || targetFileAddress.path != sourceFile.path) {
      oneFileOperations.add(PasteOperation.CopyFile(sourceFile, targetFileAddress))
      return
    }

    // A target without a parent queues nothing, and neither does a cut onto the file's own path.
    val parent = targetFileAddress.parent ?: return

    // Copying a file onto itself: place the copy next to it under a unique name
    if (!wasCutOperation) {
      val existingFiles = targetFsApi.listDirectoryOrNull(parent.path, false, false)?.map { it.name }?.toSet() ?: setOf()
      val newName = uniqueFileName(existingFiles, targetFileAddress.name)
      oneFileOperations.add(PasteOperation.CopyFile(sourceFile, parent.child(newName)))
      return
    }
  }
}
