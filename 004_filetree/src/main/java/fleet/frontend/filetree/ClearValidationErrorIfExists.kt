/*
 * Inside a database change, clears the dialog's target-directory validation error, but skips the
 * write when the dialog entity no longer exists.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.frontend.filetree.chooser.FileDialogEntity

internal class ClearValidationErrorIfExists(private val dialog: FileDialogEntity) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope) {
    if (dialog.exists()) {
      dialog.targetDirectoryValidationError = null
    }
  }
}
