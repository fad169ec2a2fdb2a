/*
 * Builds a completion schedule request for an editor and posts it into the given request queue
 * without suspending. The offset is first bound to the editor's document, and the editor's
 * existing completion session, if any, is looked up (a second match throws) to decide the
 * autopopup flag. A failed send, such as on a full buffer or closed channel, is logged as a
 * warning, not thrown, so that request is dropped.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.document.EditorEntity
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.scheduleCompletion(
  completionOffset: CompletionOffset,
  editor: EditorEntity,
  autoPopup: Boolean,
  smart: Boolean,
  forceRestart: Boolean,
  queue: CompletionRequestQueueEntity,
) {
  val capturedCompletionOffset = completionOffset.bindToDocument(editor)
  var single: Any? = null
  var found = false
  for (element in lookupImpl(DbContext.threadBound.impl, CompletionSessionEditor, editor, CompletionSessionEntity::class)) {
    if (found) {
      throw IllegalArgumentException("Collection contains more than one matching element: $single, $element  searched prop $CompletionSessionEditor and value $editor")
    }
    single = element
    found = true
  }
  val session = single as CompletionSessionEntity?
  //An existing session with autopopup turned off keeps it off for the new request
  val newSessionAutoPopup = when (session?.subSession?.autoPopup) {
    null -> autoPopup
    false -> false
    else -> autoPopup
  }
  val request = CompletionQueueRequest.Schedule(capturedCompletionOffset, smart, newSessionAutoPopup, forceRestart)
  val result = queue.channel.trySend(request)
  if (result.isSuccess) {
    if (CompletionSessionEntity.logger.isTraceEnabled) {
      CompletionSessionEntity.logger.trace("Scheduled completion invocation: $request")
    }
  }
  else {
    if (CompletionSessionEntity.logger.isWarnEnabled) {
      CompletionSessionEntity.logger.warn("Could not schedule completion invocation on offset ${capturedCompletionOffset.offset}: $result")
    }
  }

}
