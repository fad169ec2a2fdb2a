/*
 * Commits a fetched children result, paired with its tree settings, for one directory. Each call
 * runs one change built from ChildrenChange, and all branching on the result happens inside that
 * change.
 */
package fleet.frontend.filetree.fsentry.internal

import fleet.api.FileInfo
import fleet.api.IOError
import fleet.api.ProtocolPath
import fleet.api.RpcResult
import fleet.common.FsService
import fleet.kernel.change
import kotlinx.collections.immutable.PersistentMap

internal class ChildrenReconciler(private val directory: FSDirectory, private val fsService: FsService, private val dirPath: ProtocolPath) {
  suspend operator fun invoke(pair: Pair<RpcResult<PersistentMap<Pair<Int, String>, FileInfo>, IOError>, FilesTreeSettings>) {
    val (children, settings) = pair
    change(
      ChildrenChange(
        children,
        directory,
        fsService,
        dirPath,
        settings,
      )
    )
  }
}
