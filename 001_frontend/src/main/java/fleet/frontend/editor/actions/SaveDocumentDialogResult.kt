/*
 * Outcomes of a save dialog step: success, wait, a validation error, or retry with an overwrite
 * flag.
 */
package fleet.frontend.editor.actions

import fleet.frontend.util.ValidationError

internal sealed class SaveDocumentDialogResult {
  data object Success : SaveDocumentDialogResult()
  data object Wait : SaveDocumentDialogResult()

  data class Error(val error: ValidationError) : SaveDocumentDialogResult()

  data class Retry(val overwriteFile: Boolean) : SaveDocumentDialogResult()
}
