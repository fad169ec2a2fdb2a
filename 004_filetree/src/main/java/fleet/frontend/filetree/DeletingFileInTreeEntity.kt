/*
 * Database entity linking a file-tree entry to a coroutine Job; @Unique permits one such entity
 * per entry.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.frontend.filetree.fsentry.internal.FSEntry
import kotlinx.coroutines.Job

interface DeletingFileInTreeEntity : LegacyEntity {
  @Unique
  @CascadeDeleteBy
  var fsEntry: FSEntry

  var job: Job
}
