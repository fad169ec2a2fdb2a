package fleet.frontend.filetree

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.frontend.filetree.fsentry.internal.FSEntry
import kotlinx.coroutines.Job

// Creates a "deleting" marker for the entry; returns false if the entry is gone or already marked.
internal class DeleteEntriesScheduledCheck(
  private val entry: FSEntry,
  private val deletingJob: Job,
) : (ChangeScope) -> Boolean {
  override fun invoke(change: ChangeScope): Boolean {
    // An entry that no longer exists in the db gets no marker.
    return if (entry.exists()) {
      // Keeps at most one marker per entry; a repeated call leaves the first marker and its job
      // untouched.
      val existingDeletingMarker = lookupOne(DeletingFileInTreeEntity::fsEntry, entry)
      if (existingDeletingMarker == null) {
        change.new(DeletingFileInTreeEntity::class) {
          fsEntry = entry
          job = deletingJob
        }
        true
      }
      else {
        false
      }
    }
    else false
  }
}
