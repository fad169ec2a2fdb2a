/*
 * Within a database change, stores the IOException's localized message as the dialog's
 * target-directory validation error and replaces any earlier error. It does not check first that
 * the dialog still exists.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.frontend.util.ValidationError
import java.io.IOException

internal class SetIoErrorValidationError(private val dialog: FileDialogEntity,
                                         private val ioException: IOException) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope) {
    dialog.targetDirectoryValidationError = ValidationError(ioException.localizedMessage)
  }
}
