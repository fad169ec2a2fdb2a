/*
 * Returns a change-scope action that runs when a sub-session delivers its first item. It records
 * the arrival time and deletes the parent's cancellable editor saga entity, if one is set.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.ChangeScope
import fleet.util.AtomicRef

internal fun firstItemHandler(
  isSecondary: Boolean,
  completionSubSession: CompletionSubSession,
  firstItemAppearedStamp: AtomicRef<Long>,
): ChangeScope.() -> Unit = {
  if (isSecondary) {
    CompletionSessionEntity.logger.debug { "Soft restart: Got first item from new subSession, swapping the subSessions" }
    // A secondary sub-session replaces the parent's current one, and the replaced sub-session is
    // then deleted.
    val old = completionSubSession.parentCompletion.subSession
    completionSubSession.parentCompletion.subSession = completionSubSession
    if (old != null) {
      delete(old)
    }
  }

  firstItemAppearedStamp.set(System.currentTimeMillis())

  CompletionSessionEntity.logger.trace { "First item has been received, removing the CancellableEditorSagaEntity" }
  val old = completionSubSession.parentCompletion.cancellableEditorSagaEntity
  completionSubSession.parentCompletion.cancellableEditorSagaEntity = null
  if (old != null) {
    delete(old)
  }
}
