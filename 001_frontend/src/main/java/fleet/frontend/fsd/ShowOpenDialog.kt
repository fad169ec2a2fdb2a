package fleet.frontend.fsd

import fleet.api.FileAddress
import fleet.api.HostId
import fleet.frontend.fsd.chooser.FleetCustomFileChooser
import fleet.frontend.fsd.chooser.FleetCustomFileChooserEntity
import fleet.frontend.layout.ConfirmDialogCommand
import fleet.frontend.layout.WindowEntity
import fleet.kernel.waitForNotNull

/** The contributed file chooser; waits until a plugin contributes one. */
suspend fun fileChooser(): FleetCustomFileChooser =
  waitForNotNull { FleetCustomFileChooserEntity.all().firstOrNull()?.chooser }

/**
 * Shows the open dialog of [windowEntity], starting at [initialFileAddress]; [onConfirm] gets the chosen file or
 * folder and says whether the dialog closes. The application has one file dialog, so [forceCustomFileDialog]
 * changes nothing.
 */
suspend fun showOpenDialog(
  windowEntity: WindowEntity,
  forceCustomFileDialog: Boolean = false,
  initialFileAddress: FileAddress? = null,
  hostId: HostId? = null,
  allowFile: Boolean = true,
  allowFolder: Boolean = true,
  onConfirm: suspend (FileAddress) -> ConfirmDialogCommand,
): Boolean = fileChooser().showOpenDialog(windowEntity, initialFileAddress, hostId, allowFile, allowFolder, onConfirm)

/** [showOpenDialog] starting in the directory [initialDirectory]. */
suspend fun showOpenDialog(
  windowEntity: WindowEntity,
  initialDirectory: FileAddress?,
  onConfirm: suspend (FileAddress) -> ConfirmDialogCommand,
): Boolean = showOpenDialog(windowEntity, initialFileAddress = initialDirectory, onConfirm = onConfirm)
