/*
 * Handles the queue entity's requests in order, sending each to cancel, schedule or prefilled-open
 * handling for the queue's editor.
 */
package fleet.frontend.code.completion

import fleet.kernel.plugins.PluginScope
import fleet.util.async.catching
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.consumeAsFlow

internal suspend fun CoroutineScope.runCompletionWorker(
  pluginScope: PluginScope,
  request: CompletionRequestQueueEntity,
) = coroutineScope {
  val editor = request.editor
  // The flow is collected one request at a time, so a slow handler delays every later request
  // until it finishes.
  request.channel.consumeAsFlow().collect { completionRequest ->
    catching {
      CompletionSessionEntity.logger.trace {
        "CompletionRequestQueueEntity: processing request ${completionRequest}"
      }
      when (completionRequest) {
        CompletionQueueRequest.CancelOngoingCompletion -> suspendingKillPreviousCompletionIfApplicable(editor)
        is CompletionQueueRequest.Schedule -> processScheduleCompletionRequest(editor, completionRequest, pluginScope)
        is CompletionQueueRequest.OpenPrefilled -> processOpenPrefilledCompletionRequest(editor, completionRequest, pluginScope)
      }
    }.onFailure {
      CompletionSessionEntity.logger.error(it) { "CompletionRequestQueueEntity: processing request ${completionRequest}, failed" }
    }
  }
}
