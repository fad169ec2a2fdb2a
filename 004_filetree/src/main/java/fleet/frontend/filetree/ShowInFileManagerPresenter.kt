/*
 * Presents the show-in-file-manager action for the current context files. It keeps only addresses
 * on the local machine and converts them to java.nio paths. When at least one remains, it labels
 * the action with the file manager's display name, registers alternative names and attaches a
 * ShowInFileManagerCallback carrying those paths.
 */
package fleet.frontend.filetree

import fleet.frontend.isOnLocalMachine
import fleet.frontend.navigation.ContextFile
import noria.model.ActionBuilder
import noria.model.PresenterScope
import noria.model.Requirement
import noria.windowManagement.api.FileManager
import noria.windowManagement.extensions.getDisplayName

internal class ShowInFileManagerPresenter(
  private val files: Requirement<List<ContextFile>>,
  private val fileManager: Requirement<FileManager>,
  private val thisBuildAction: ActionBuilder,
) : (PresenterScope) -> Unit {
  override fun invoke(scope: PresenterScope) {
    // Only files on the local machine can be shown in the file manager
    val localFiles = scope.getValue(files)
      .filter { it.fileAddress.isOnLocalMachine() }
      .map { it.fileAddress.path.toNio() }
    // With no local files, no name, alias or callback is set; for example, a remote-only selection
    // leaves the action unconfigured here.
    if (localFiles.isNotEmpty()) {
      val fileManagerName = scope.getValue(fileManager).getDisplayName()
      scope.setName("Open in $fileManagerName")
      thisBuildAction.nameAliases("Show in $fileManagerName", "Reveal in $fileManagerName", "Select in $fileManagerName")
      scope.callback(ShowInFileManagerCallback(localFiles, fileManager))
    }
  }
}
