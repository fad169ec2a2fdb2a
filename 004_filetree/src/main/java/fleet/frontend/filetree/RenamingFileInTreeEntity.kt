/*
 * Entity interface, extending LegacyEntity, with a single mutable FSEntry reference marked
 * CascadeDeleteBy.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.frontend.filetree.fsentry.internal.FSEntry

interface RenamingFileInTreeEntity : LegacyEntity {

  @CascadeDeleteBy
  var fsEntry: FSEntry
}
