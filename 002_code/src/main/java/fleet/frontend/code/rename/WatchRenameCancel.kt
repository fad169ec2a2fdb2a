/*
 * Runs the rename job for a session started by the current user in a child coroutine, suspends
 * until the end condition holds, then cancels that job.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.frontend.user.currentUser
import fleet.kernel.plugins.PluginScope
import fleet.kernel.waitFor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.watchRenameCancel(
  pluginScope: PluginScope,
  entity: RenameNewSessionEntity,
) {
  // Sessions begun by other users get no job here.
  if (entity.initiator != currentUser()) {
    return
  }

  val renameJob = launch {
    renameJob(pluginScope, entity)
  }

  // Suspends here while the launched job keeps running alongside.
  waitFor(renameEndCondition(entity))
  RenameSessionEntity.logger.debug {
    "Cancel rename, verdict = ${entity.verdict}, state = ${entity.state}, folds = ${
      lookupImpl(DbContext.threadBound.impl, RenameInputFoldEntity::session, entity, RenameInputFoldEntity::class)
    }"
  }
  // Cancelling the child job leaves the enclosing scope running.
  renameJob.cancel()
}

/** The rename ends when it is cancelled, finished or gone; a confirmed one runs on until it is applied. */
internal fun renameEndCondition(entity: RenameNewSessionEntity): () -> Boolean = {
  !entity.exists() || entity.verdict == RenameSessionUserVerdict.CANCEL || entity.state == RenameSessionState.FINISHED
}
