/*
 * Resets the dialog's target-directory validation error to null inside a change, without first
 * checking that the dialog still exists.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.filetree.chooser.FileDialogEntity

internal class ClearValidationErrorUnconditional(private val dialog: FileDialogEntity) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope) {
    dialog.targetDirectoryValidationError = null
  }
}
