/*
 * Inside a change, resets the dialog's target-directory validation error to null, but only while
 * the dialog entity still exists in the database.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.frontend.filetree.chooser.FileDialogEntity

internal class ClearValidationErrorIfExistsOnChange(private val dialog: FileDialogEntity) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope) {
    if (dialog.exists()) {
      dialog.targetDirectoryValidationError = null
    }
  }
}
