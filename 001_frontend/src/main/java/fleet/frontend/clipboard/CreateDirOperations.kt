/*
 * Directory visitor that queues a CreateDir for each directory's counterpart under the target
 * root, keeping its path relative to sourceRoot, and returns true every time.
 */
package fleet.frontend.clipboard

import fleet.api.FileAddress
import fleet.api.child

internal class CreateDirOperations(
  private val sourceRoot: FileAddress,
  private val oneFileOperations: MutableList<PasteOperation>,
  private val targetRootForSourceRoot: FileAddress
): (FileAddress) -> Boolean {
  override fun invoke(dirAddress: FileAddress): Boolean {
    val relativePath = dirAddress.path.relativeSegmentsTo(sourceRoot.path)
    oneFileOperations.add(PasteOperation.CreateDir(targetRootForSourceRoot.child(relativePath)))
    return true
  }
}
