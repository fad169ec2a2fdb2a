/*
 * Builds a change that reifies the directory for a path inside a ChangeScope and returns it,
 * optionally queuing a fetch.
 */
package fleet.frontend.filetree.fsentry.internal

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.FsService
import fleet.api.ProtocolPath

internal class CreateDirectoryChange(
  private val fsService: FsService,
  private val parent: ProtocolPath,
  private val fetchParent: Boolean,
) : (ChangeScope) -> FSDirectory {
  override fun invoke(scope: ChangeScope): FSDirectory = scope.run {
    reifyDirectoryPath(fsService, parent).also { directory ->
      if (fetchParent) {
        // This runs only when fetchParent is set; the directory is returned either way.
        scheduleFetching(directory, FetchRequest.FETCH_SINGLE_LEVEL)
      }
    }
  }
}
