/*
 * Initializer that leaves the directory unchanged, for use as the alsoInit step.
 */
package fleet.frontend.filetree.fsentry.internal

object NewFsDirectoryNoOpInit : (FSDirectory) -> Unit {
  override fun invoke(directory: FSDirectory) {
  }
}
