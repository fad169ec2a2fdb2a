/*
 * Resolves a directory address to the FsService serving it and the Filesystem registered for its
 * host, and bundles both with the address.
 */
package fleet.frontend.filetree.fsentry.internal

import fleet.api.FileAddress
import fleet.common.FsService
import fleet.common.fs.fsService
import fleet.common.topology.Filesystem

internal object LookupFsForDirAddress : ((FileAddress) -> Triple<FsService, Filesystem, FileAddress>?) {
  override fun invoke(dirAddress: FileAddress): Triple<FsService, Filesystem, FileAddress>? {
    val fs = Filesystem.lookup(dirAddress.hostId)
    val fsService = fsService(dirAddress)
    // Null when either lookup finds nothing, so callers receive all three values or none.
    return if (fsService == null || fs == null) null else Triple(fsService, fs, dirAddress)
  }
}
