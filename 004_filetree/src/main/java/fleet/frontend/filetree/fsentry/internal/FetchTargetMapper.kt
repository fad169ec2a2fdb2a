/*
 * Maps a directory to its filesystem service, its path and the directory itself, or returns null
 * when its address yields no filesystem service.
 */
package fleet.frontend.filetree.fsentry.internal

import fleet.api.ProtocolPath
import fleet.common.FsService
import fleet.common.fs.fsService

private object FetchTargetMapper {
  operator fun invoke(directory: FSDirectory): Triple<FsService, ProtocolPath, FSDirectory>? {
    val dirAddress = directory.fileAddress()
    return dirAddress.fsService()?.let { fsService ->
      Triple(fsService, dirAddress.path, directory)
    }
  }
}
