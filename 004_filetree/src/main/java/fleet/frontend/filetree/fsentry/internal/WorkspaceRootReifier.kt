/*
 * Sets up a workspace root under durable, passing it the filesystem's watch API. A companion
 * helper reifies the root entry and schedules fetching when it is a directory.
 */
package fleet.frontend.filetree.fsentry.internal

import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.common.FsService
import fleet.common.topology.Filesystem
import fleet.kernel.change
import fleet.rpc.client.durable

internal class WorkspaceRootReifier {

  suspend operator fun invoke(triple: Triple<FsService, Filesystem, FileAddress>) {
    val (fsService, fs, dirAddress) = triple
    val watchApi = fs.watch
    // WorkspaceRootDurable receives the watch API, the root address and the service.
    durable(WorkspaceRootDurable(watchApi, dirAddress, fsService))
  }

  companion object {
    suspend fun reifyWorkspaceRoot(
      fsService: FsService,
      dirAddress: FileAddress,
    ) {
      val result = reifyFsEntry(fsService, dirAddress.path, false)
      if (logger.isTraceEnabled) {
        logger.trace("reifyWorkspaceRoot $dirAddress, result is $result")
      }
      // A result that is not a directory ends the call here, and nothing is scheduled.
      if (result !is FSDirectory) {
        return
      }
      change {
        // Existence is checked again inside the change before fetching is scheduled with
        // FETCH_WHILE_SINGLE_CHILD.
        if (result.exists()) {
          scheduleFetching(result, FetchRequest.FETCH_WHILE_SINGLE_CHILD)
        }
      }
    }
  }
}
