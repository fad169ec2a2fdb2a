/*
 * Inside a change, sets the dialog's target-directory validation error to the fixed "Path is not
 * valid" message and overwrites any existing error.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.frontend.util.ValidationError

internal class SetPathNotValidError(private val dialog: FileDialogEntity) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope) {
    dialog.targetDirectoryValidationError = ValidationError("Path is not valid")
  }
}
