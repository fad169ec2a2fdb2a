/*
 * Implements the three chooser entry points on top of showCustomFileDialog. Each one wraps the
 * caller's confirm callback, which takes only an address, into one that also receives the dialog
 * entity, and uses the init block to set mode-specific fields. Open allows whatever file and
 * folder mix the caller asks for, folder selection allows folders only, and save switches the
 * dialog into new-file mode with a prefilled name.
 */
package fleet.frontend.filetree.chooser

import fleet.api.FileAddress
import fleet.api.HostId
import fleet.frontend.fsd.chooser.FleetCustomFileChooser
import fleet.frontend.layout.ConfirmDialogCommand
import fleet.frontend.layout.WindowEntity
import fleet.frontend.util.ValidationError
import noria.model.components.TextInputData

internal class FleetCustomFileChooserImpl : FleetCustomFileChooser {

    override suspend fun showOpenDialog(
        windowEntity: WindowEntity,
        initialFileAddress: FileAddress?,
        hostId: HostId?,
        allowFile: Boolean,
        allowFolder: Boolean,
        onConfirm: suspend (FileAddress) -> ConfirmDialogCommand,
    ): Boolean {
        showCustomFileDialog(
            windowEntity,
            initialFileAddress = initialFileAddress,
            hostId = hostId,
            allowFile = allowFile,
            allowFolder = allowFolder,
            onConfirm = { _, address -> onConfirm(address) },
            init = { },
        )
        // The result is true on every path, so it does not report whether the user confirmed.
        return true
    }

    override suspend fun showSelectFolderDialog(
        windowEntity: WindowEntity,
        initialFileAddress: FileAddress?,
        hostId: HostId?,
        underSharedRootsOnly: Boolean,
        onCancel: () -> Unit,
        onConfirm: suspend (FileAddress, setTargetDirectoryValidationError: suspend (ValidationError?) -> Unit) -> ConfirmDialogCommand,
    ): Boolean {
        showCustomFileDialog(
            windowEntity,
            initialFileAddress = initialFileAddress,
            hostId = hostId,
            allowFile = false,
            allowFolder = true,
            onCancel = onCancel,
            onConfirm = { c, address -> onConfirm(address) { error -> c.targetDirectoryValidationError = error } },
            init = { c ->
                c.confirmName = "Select"
                c.underSharedRootsOnly = underSharedRootsOnly
            }
        )
        return true
    }

    override suspend fun showFileSaveDialog(
        windowEntity: WindowEntity,
        initialFileAddress: FileAddress?,
        hostId: HostId?,
        initialFilename: String,
        onCancel: () -> Unit,
        onConfirm: suspend (FileAddress, setTargetNameValidationError: suspend (ValidationError?) -> Unit) -> ConfirmDialogCommand,
    ): Boolean {
        // allowFile and allowFolder are not passed here, so the defaults of showCustomFileDialog
        // apply.
        showCustomFileDialog(
            windowEntity,
            initialFileAddress = initialFileAddress,
            hostId = hostId,
            onCancel = onCancel,
            onConfirm = { c, address -> onConfirm(address) { error -> c.newFileValidationError = error } },
            init = { c ->
                c.newFile = true
                c.newFileName = TextInputData(initialFilename)
            },
        )
        return true
    }
}
