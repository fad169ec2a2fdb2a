package fleet.frontend.fsd

import fleet.api.FileAddress
import fleet.frontend.editor.actions.SaveDocumentDialogResult
import fleet.frontend.layout.ConfirmDialogCommand
import fleet.frontend.layout.WindowEntity
import fleet.frontend.util.ValidationError

/**
 * Shows the save dialog of [window], starting in [initialAddress] with [fileName] filled in. [onSelect] gets the
 * chosen file and a way to show an error in the dialog: Success closes the dialog, Error and Wait keep it open, and
 * Retry asks [onSelect] once more.
 */
internal suspend fun showSaveFileDialog(
  window: WindowEntity,
  initialAddress: FileAddress?,
  fileName: String,
  onCancel: () -> Unit,
  onSelect: suspend (fileAddress: FileAddress, displayError: suspend (ValidationError) -> Unit) -> SaveDocumentDialogResult,
): Boolean =
  fileChooser().showFileSaveDialog(window, initialAddress, initialAddress?.hostId, fileName, onCancel) { fileAddress, setError ->
    val displayError: suspend (ValidationError) -> Unit = { error -> setError(error) }
    var result = onSelect(fileAddress, displayError)
    if (result is SaveDocumentDialogResult.Retry) result = onSelect(fileAddress, displayError)
    when (result) {
      SaveDocumentDialogResult.Success -> ConfirmDialogCommand.CLOSE
      else -> ConfirmDialogCommand.KEEP_OPEN
    }
  }
