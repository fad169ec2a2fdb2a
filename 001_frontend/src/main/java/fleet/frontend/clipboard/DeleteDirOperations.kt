/*
 * Queues deletion of each visited source directory only after a cut; plain copies leave
 * directories in place.
 */
package fleet.frontend.clipboard

import fleet.api.FileAddress

internal class DeleteDirOperations(private val wasCutOperation: Boolean, private val oneFileOperations: MutableList<PasteOperation>) : (FileAddress) -> Unit {
  override fun invoke(dirAddress: FileAddress) {
    if (wasCutOperation) {
      oneFileOperations.add(PasteOperation.DeleteDir(dirAddress))
    }
  }
}
