/*
 * Applies the outcome of a completion lookup to the dialog in one change: first the target entry,
 * then the navigation history, then the validation error.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.util.ValidationError

internal class UpdateDialogAfterCompletion(private val query: String?,
                                           private val dialog: FileDialogEntity,
                                           private val exactlyMatchingEntry: FSEntry?,
                                           private val parentDirectoryEntry: FSEntry?,
                                           private val currentDirectory: FSDirectory?) : (ChangeScope) -> Unit {
  override fun invoke(scope: ChangeScope) {
    // A null query clears the target. A non-null query sets it only when the match still exists;
    // otherwise the old target stays.
    if (query == null) {
      dialog.targetEntry = null
    }
    else {
      if (exactlyMatchingEntry != null && exactlyMatchingEntry.exists()) {
        dialog.targetEntry = exactlyMatchingEntry
      }
    }
    // A parent directory is added to the history only when it differs from the current one, so a
    // parent equal to currentDirectory adds nothing.
    if (parentDirectoryEntry is FSDirectory && currentDirectory != parentDirectoryEntry) {
      dialog.history.history = dialog.history.history.add(parentDirectoryEntry)
    }
    // The error is set only when a query was given and no existing match was found. A null query
    // never produces an error.
    dialog.targetDirectoryValidationError =
      if (exactlyMatchingEntry == null || !exactlyMatchingEntry.exists()) {
        if (query != null) {
          ValidationError("No file or folder with that name could be found")
        }
        else {
          null
        }
      }
      else {
        null
      }
  }
}
