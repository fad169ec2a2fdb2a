/*
 * Builds an initializer for FileDialogEntity. Invoking it clears the new-file flag, target entry
 * and both validation errors. It then wires in the history, settings, cancel callback and a
 * confirm action that goes through confirmIfValid, makes the dialog modal and closable by cancel
 * or an outside click, and runs the caller's configure block.
 */
package fleet.frontend.filetree.chooser

import fleet.api.FileAddress
import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.frontend.layout.CloseOn
import fleet.frontend.layout.ConfirmDialogCommand
import fleet.util.enumSetOf

internal class DialogSetup(
    private val history: FileDialogHistory,
    private val onCancel: () -> Unit,
    private val settings: FileDialogSettingsEntity,
    private val allowFile: Boolean,
    private val allowFolder: Boolean,
    private val configure: (FileDialogEntity) -> Unit,
    private val onConfirm: suspend (FileDialogEntity, FileAddress) -> ConfirmDialogCommand
) : (FileDialogEntity) -> Unit {
    override fun invoke(c: FileDialogEntity) {
        c.newFile = false
        c.targetEntry = null
        c.newFileValidationError = null
        c.targetDirectoryValidationError = null
        c.history = history
        // The lambda captures this entity, so a confirm always validates and reports against the
        // dialog it was set up for.
        c.defaultAction = { confirmIfValid(c, it, onConfirm) }
        c.onCancel = onCancel
        c.focusPolicy = DialogFocusPolicy.MODAL
        c.settings = settings
        c.closeOn = enumSetOf(CloseOn.CANCEL, CloseOn.CLICK_OUTSIDE)
        c.allowFile = allowFile
        c.allowFolder = allowFolder
        // Runs last, so the caller's block can override any default set above, such as newFile
        // being false.
        configure(c)
    }
}
