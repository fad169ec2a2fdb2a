package fleet.frontend.filetree.chooser

import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.HostId
import fleet.api.ProtocolPath
import fleet.api.resolveChild
import fleet.common.FsService
import fleet.common.fs.SharedWorkspaceRootEntity
import fleet.common.fs.findWorkspaceRootEntity
import fleet.common.fs.fsService
import fleet.common.topology.service
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.filetree.fsentry.internal.fileAddress
import fleet.frontend.filetree.fsentry.internal.reifyFsEntry
import fleet.frontend.layout.ConfirmDialogCommand
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.showDialog
import fleet.frontend.util.ValidationError
import fleet.kernel.change
import fleet.kernel.waitForNotNull
import noria.model.ActionContext

/**
 * Shows the files tree's own file dialog over [windowEntity], opened at [initialFileAddress] (its folder when it is a
 * file), else at the user's home folder of [hostId] (or of the machine of the first workspace root). [init] adjusts
 * the dialog after the defaults (see [DialogSetup]); [onConfirm] gets the chosen address once it is valid. Returns
 * once the dialog is shown.
 */
internal suspend fun showCustomFileDialog(
  windowEntity: WindowEntity,
  initialFileAddress: FileAddress?,
  hostId: HostId? = null,
  allowFile: Boolean = true,
  allowFolder: Boolean = true,
  onCancel: () -> Unit = NoOpCancel,
  onConfirm: suspend (FileDialogEntity, FileAddress) -> ConfirmDialogCommand,
  init: (FileDialogEntity) -> Unit = NoOpConfigure,
) {
  val fsService: FsService = waitForNotNull {
    initialFileAddress?.let { fsService(it) }
    ?: hostId?.let { service(it, FsService::class) }
    ?: SharedWorkspaceRootEntity.all().firstOrNull()?.let { fsService(it.dirAddress) }
  }
  val startPath: ProtocolPath = initialFileAddress?.path
                                ?: fsService.userHome
                                ?: ProtocolPath.of(fsService.roots.first(), fsService.os)
  val startEntry: FSEntry? = reifyFsEntry(fsService, startPath, fetchParent = true)
  val startDirectory: FSDirectory = (startEntry as? FSDirectory)
                                    ?: startEntry?.parent
                                    ?: reifyFsEntry(fsService, ProtocolPath.of(startPath.root, fsService.os), fetchParent = false) as FSDirectory
  change {
    val history = lookupOne(FileDialogHistory::fsd, fsService) ?: new(FileDialogHistory::class)
    HistoryConfigure(fsService, startDirectory)(history)
    val settings = FileDialogSettingsEntity.all().firstOrNull()
                   ?: FileDialogSettingsEntity.new { it[FileDialogSettingsEntity.ShowHiddenFilesAttr] = false }
    val setup = DialogSetup(history, onCancel, settings, allowFile, allowFolder, init, onConfirm)
    val dialog = new(FileDialogEntity::class) {
      confirmName = if (allowFile) "Open" else "Select"
      underSharedRootsOnly = false
      setup(this)
    }
    if (dialog.newFile && dialog.newFileName == null) {
      dialog.newFileName = noria.model.components.TextInputData("")
    }
    showDialog(windowEntity, dialog)
  }
}

/**
 * The default action of the file dialog: works out the chosen address (the name typed in the current folder when a
 * new file is asked for, else the selected entry or the current folder), refuses what the dialog does not allow or
 * what a validation error stands against, and hands the rest to [onConfirm].
 */
internal suspend fun confirmIfValid(
  dialog: FileDialogEntity,
  @Suppress("UNUSED_PARAMETER") actionContext: ActionContext,
  onConfirm: suspend (FileDialogEntity, FileAddress) -> ConfirmDialogCommand,
): ConfirmDialogCommand {
  val directory = dialog.currentDirectory() ?: return ConfirmDialogCommand.KEEP_OPEN
  val address: FileAddress = if (dialog.newFile) {
    val name = dialog.newFileName?.content?.trim().orEmpty()
    if (name.isEmpty()) {
      change { dialog.newFileValidationError = ValidationError("Name is empty") }
      return ConfirmDialogCommand.KEEP_OPEN
    }
    directory.fileAddress().resolveChild(name)
  }
  else {
    val entry = dialog.targetEntry ?: directory
    val isDirectory = entry is FSDirectory
    if ((isDirectory && !dialog.allowFolder) || (!isDirectory && !dialog.allowFile)) {
      return ConfirmDialogCommand.KEEP_OPEN
    }
    entry.fileAddress()
  }
  if (dialog.underSharedRootsOnly && address.findWorkspaceRootEntity() == null) {
    change { dialog.targetDirectoryValidationError = ValidationError("The folder is not in the workspace") }
    return ConfirmDialogCommand.KEEP_OPEN
  }
  if (dialog.newFileValidationError != null || dialog.targetDirectoryValidationError != null) {
    return ConfirmDialogCommand.KEEP_OPEN
  }
  return onConfirm(dialog, address)
}
