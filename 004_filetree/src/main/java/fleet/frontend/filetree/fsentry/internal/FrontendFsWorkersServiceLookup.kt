/*
 * Pairs an external library root with the FsService resolved from its file address, or gives null
 * when none resolves, so the caller can skip that root.
 */
package fleet.frontend.filetree.fsentry.internal

import fleet.common.FsService
import fleet.common.backend.ExternalLibraryRootEntity
import fleet.common.fs.fsService

internal object FrontendFsWorkersServiceLookup : (ExternalLibraryRootEntity) -> Pair<FsService, ExternalLibraryRootEntity>? {
  override fun invoke(sharedLibraryRoot: ExternalLibraryRootEntity): Pair<FsService, ExternalLibraryRootEntity>? {
    val fsService = sharedLibraryRoot.fileAddress.fsService()
    return if (fsService != null) {
      fsService to sharedLibraryRoot
    }
    else {
      null
    }
  }
}
