package fleet.frontend.filetree.fsentry.internal

import fleet.api.FileAddress
import fleet.api.WatchApi
import fleet.common.FsService
import kotlinx.coroutines.CoroutineScope

/** The durable body that keeps the workspace root [dirAddress] read and watched through [watchApi]. */
internal class WorkspaceRootDurable(
  private val watchApi: WatchApi,
  private val dirAddress: FileAddress,
  private val fsService: FsService,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    scope.watchWorkspaceRoot(watchApi, dirAddress, fsService)
  }
}
