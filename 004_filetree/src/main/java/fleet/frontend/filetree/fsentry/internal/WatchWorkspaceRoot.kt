/*
 * Keeps a workspace root's directory model current. It reifies the root once, opens a watch on the
 * root path, reifies again inside the watch, then reifies on each qualifying event. It suspends
 * until the watch channel ends.
 */
package fleet.frontend.filetree.fsentry.internal

import fleet.api.FileAddress
import fleet.api.FsEvent
import fleet.api.WatchApi
import fleet.api.watch
import fleet.common.FsService
import fleet.frontend.filetree.fsentry.internal.WorkspaceRootReifier.Companion.reifyWorkspaceRoot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filter

internal suspend fun CoroutineScope.watchWorkspaceRoot(api: WatchApi,
                                                       dirAddress: FileAddress,
                                                       fsService: FsService) {
  if (logger.isTraceEnabled()) {
    logger.trace("workspace root added: reify fs directory: $dirAddress")
  }
  reifyWorkspaceRoot(fsService, dirAddress)
  // consume cancels the event channel when the block finishes or throws.
  api.watch(dirAddress.path, Int.MAX_VALUE).consume {
    // Catches changes made between the first scan and the start of the watch.
    reifyWorkspaceRoot(fsService, dirAddress)
    // rescan the root whenever the root directory itself reports a non-removal event
    consumeAsFlow().conflate().filter { (it !is FsEvent.Removed) && it.path == dirAddress.path }.collectLatest {
      if (logger.isTraceEnabled()) {
        logger.trace("rescan event on workspace root: reify fs directory $dirAddress")
      }
      reifyWorkspaceRoot(fsService, dirAddress)
    }
  }
}
