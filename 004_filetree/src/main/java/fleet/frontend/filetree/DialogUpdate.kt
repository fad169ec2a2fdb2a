/*
 * Sealed message with two variants, UpdateCursor and UpdateTarget. Each carries an optional entry
 * and an optional current directory, and the variant tells which of the two is being updated.
 */
package fleet.frontend.filetree

import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.FSEntry

private sealed class DialogUpdate {
  abstract val entry: FSEntry?
  abstract val currentDirectory: FSDirectory?

  data class UpdateCursor(override val entry: FSEntry?, override val currentDirectory: FSDirectory?) : DialogUpdate()
  data class UpdateTarget(override val entry: FSEntry?, override val currentDirectory: FSDirectory?) : DialogUpdate()
}
