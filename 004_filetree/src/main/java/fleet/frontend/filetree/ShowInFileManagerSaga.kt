package fleet.frontend.filetree

import java.nio.file.Path
import noria.model.PerformScope
import noria.model.Requirement
import noria.windowManagement.api.FileManager

/** Shows [localFiles] (files of this machine) in the platform's file manager that the action requires. */
internal suspend fun showInFileManagerSaga(localFiles: List<Path>, callback: PerformScope, fileManager: Requirement<FileManager>) {
  callback.getValue(fileManager).reveal(localFiles.map { it.toFile() })
}
