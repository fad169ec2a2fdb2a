/*
 * Deletes a file-tree entry's path through the undoable filesystem model and returns the resulting
 * IOError, or null. The entry's kind picks the call: directories use deleteDirectoryRecursively,
 * and symlinks and all other entries use deleteFile.
 */
package fleet.frontend.filetree

import fleet.api.FileAddress
import fleet.api.IOError
import fleet.common.SimpleProgressProvider
import fleet.common.fs.FsUndoableModel
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.filetree.fsentry.internal.FSSymlink
import kotlinx.coroutines.CoroutineScope

internal class DeleteEntriesErrorLookup(
  private val entry: FSEntry,
  private val fsUndoableApi: FsUndoableModel,
  private val fileAddress: FileAddress,
) : suspend (CoroutineScope, SimpleProgressProvider) -> IOError? {
  override suspend fun invoke(p1: CoroutineScope, p2: SimpleProgressProvider): IOError? {
    // FSSymlink is tested before FSDirectory, so an entry matching both takes deleteFile.
    return when (entry) {
      is FSSymlink -> fsUndoableApi.deleteFile(fileAddress.path)
      is FSDirectory -> fsUndoableApi.deleteDirectoryRecursively(fileAddress.path)
      else -> fsUndoableApi.deleteFile(fileAddress.path)
    }
  }
}
