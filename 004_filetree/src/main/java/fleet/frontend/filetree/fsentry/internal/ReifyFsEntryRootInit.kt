/*
 * Captures a service and a path so that, when run in a change scope, it ensures and returns the
 * FSRoot for that path's root.
 */
package fleet.frontend.filetree.fsentry.internal

import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.ProtocolPath
import fleet.common.FsService

internal class ReifyFsEntryRootInit(
  private val fsService: FsService,
  private val path: ProtocolPath,
) : (ChangeScope) -> FSRoot {
  override fun invoke(changeScope: ChangeScope): FSRoot {
    return changeScope.ensureFSRoot(fsService, path.root)
  }
}
