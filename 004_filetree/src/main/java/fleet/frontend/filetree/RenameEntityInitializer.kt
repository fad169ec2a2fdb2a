/*
 * Function object that sets a renaming entity's fsEntry to the entry captured when it was built.
 */
package fleet.frontend.filetree

import fleet.frontend.filetree.fsentry.internal.FSEntry

private class RenameEntityInitializer(private val deepestEntry: FSEntry) : (RenamingFileInTreeEntity) -> Unit {
  override fun invoke(entity: RenamingFileInTreeEntity) {
    entity.fsEntry = deepestEntry
  }
}
