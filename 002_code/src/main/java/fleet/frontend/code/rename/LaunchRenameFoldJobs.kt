/*
 * Launches the fold's watcher and its removal as separate coroutines, so removal can wait while
 * the watcher runs.
 */
package fleet.frontend.code.rename

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchRenameFoldJobs(fold: RenameInputFoldEntity) {
  launch {
    fold.renameFoldWatcher()
  }
  launch {
    fold.removeRenameFold()
  }
}
