/*
 * Asks an editor's completion worker to cancel its ongoing completion by putting a cancel request
 * into that editor's request queue, if one exists. The send never suspends: it fails on a full
 * buffer or closed channel, and without a queue the result is null. Either outcome is only traced,
 * never thrown.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.document.EditorEntity
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.killExistingCompletionSaga(editor: EditorEntity) {
  var single: Any? = null
  var found = false
  for (element in lookupImpl(DbContext.threadBound.impl, CompletionRequestQueueKillEditor, editor, CompletionRequestQueueEntity::class)) {
    if (found) {
      throw IllegalArgumentException("Collection contains more than one matching element: $single, $element  searched prop $CompletionRequestQueueKillEditor and value $editor")
    }
    single = element
    found = true
  }
  val queue = single as CompletionRequestQueueEntity?
  val result = queue?.channel?.trySend(CompletionQueueRequest.CancelOngoingCompletion)
  if (CompletionSessionEntity.logger.isTraceEnabled) {
    CompletionSessionEntity.logger.trace("Scheduling completion kill with resul isSuccess=${result?.isSuccess}")
  }
}
