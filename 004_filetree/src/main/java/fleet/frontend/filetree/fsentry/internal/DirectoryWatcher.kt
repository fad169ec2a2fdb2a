/*
 * Binds a directory, its path and the filesystem and watch services, so that each call runs
 * watchDirectoryAndFetchUpdates with them.
 */
package fleet.frontend.filetree.fsentry.internal

import fleet.api.ProtocolPath
import fleet.common.FsService
import fleet.common.WatchService

private class DirectoryWatcher(
  private val fsService: FsService,
  private val watchService: WatchService,
  private val directory: FSDirectory,
  private val dirPath: ProtocolPath,
) {
  suspend operator fun invoke() {
    watchDirectoryAndFetchUpdates(
      fsService,
      watchService,
      directory,
      dirPath,
    )
  }
}
