/*
 * Ensures an FSRoot entity for every root the file system service reports, all in one change
 * transaction.
 */
package fleet.frontend.filetree.fsentry.internal

import fleet.common.FsService
import fleet.kernel.change
import kotlinx.coroutines.CoroutineScope

internal class FrontendFsWorkersRootsAction : suspend (CoroutineScope, FsService) -> Unit {
  override suspend fun invoke(scope: CoroutineScope, entity: FsService) {
    change {
      for (root in entity.roots) {
        ensureFSRoot(entity, root)
      }
    }
  }
}
