/*
 * Resolves the entry for path under a directory while holding that directory's mutex, so
 * concurrent lookups in one directory run one at a time.
 */
package fleet.frontend.filetree.fsentry.internal

import fleet.api.HostId
import fleet.api.ProtocolPath
import fleet.common.FsService
import fleet.kernel.change
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

internal suspend fun CoroutineScope.reifyFsEntryCoroutine(
  fsDirectory: FSDirectory,
  fetchParent: Boolean,
  fsService: FsService,
  parent: ProtocolPath,
  path: ProtocolPath,
  hostId: HostId,
): FSEntry? {
  logger.trace { "lock for fetching: ${fsDirectory.fileAddress()}" }
  return fsDirectory.mutex.withLock {
    // Either refetch the whole parent listing, or just look up the single child.
    if (fetchParent || fsDirectory.shouldFetch()) {
      val fetchResult = listDirectory(fsService, fsDirectory, parent)
      change(ReifyFsEntryChildrenChange(fsDirectory, fetchResult, fsService, parent, hostId, path))
    } else {
      // No info for path means no change and a null result.
      getFileInfoOrNull(fsService, path)?.let { childInfo ->
        change(CreateOrUpdateChildChange(fsService, childInfo, fsDirectory))
      }
    }
  }
}
