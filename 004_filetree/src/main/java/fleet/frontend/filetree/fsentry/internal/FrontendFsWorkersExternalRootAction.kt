/*
 * Links an external library root to the file tree: it resolves the root's path to an FS entry and,
 * if one comes back, records an FSExternalLibraryRoot tying the two together inside a change
 * transaction.
 */
package fleet.frontend.filetree.fsentry.internal

import com.jetbrains.rhizomedb.exists
import fleet.common.FsService
import fleet.common.backend.ExternalLibraryRootEntity
import fleet.kernel.change
import kotlinx.coroutines.CoroutineScope

internal class FrontendFsWorkersExternalRootAction : suspend (CoroutineScope, Pair<FsService, ExternalLibraryRootEntity>) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, pair: Pair<FsService, ExternalLibraryRootEntity>) {
    val (fsService, sharedLibraryRoot) = pair
    val fsPath = sharedLibraryRoot.fileAddress.path
    val fsEntity = reifyFsEntry(fsService, fsPath, false)
    if (fsEntity != null) {
      change {
        // Checked again inside the transaction, so no link is written to an entity that no longer
        // exists.
        if (fsEntity.exists()) {
          new(FSExternalLibraryRoot::class) {
            this.sharedLibraryRoot = sharedLibraryRoot
            this.fsEntry = fsEntity
          }
        }
      }

    }
  }
}
