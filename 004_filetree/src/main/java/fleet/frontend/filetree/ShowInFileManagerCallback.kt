/*
 * Runs the reveal for paths that have already been filtered to local ones. Invoking it launches a
 * saga on the perform scope's coroutine scope that calls showInFileManagerSaga with the paths, the
 * scope and the file manager requirement.
 */
package fleet.frontend.filetree

import fleet.kernel.saga
import java.nio.file.Path
import noria.model.PerformScope
import noria.model.Requirement
import noria.windowManagement.api.FileManager

internal class ShowInFileManagerCallback(private val localFiles: List<Path>,
                                         private val fileManager: Requirement<FileManager>,
) : (PerformScope) -> Unit {
  override fun invoke(callback: PerformScope) {
    callback.coroutineScope.saga {
      showInFileManagerSaga(localFiles, callback, fileManager)
    }
  }
}
