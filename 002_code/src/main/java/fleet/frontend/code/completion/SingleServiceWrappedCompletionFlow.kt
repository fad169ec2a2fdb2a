/*
 * Wraps one completion service's session as a WrappedCompletionFlow. The companion create launches
 * the item request through the deferred factory and records the start time. It then flattens the
 * response onto the caller's scope and builds the wrapper from the response's initialized metadata
 * and its channel of remaining items. Later insert, prefix and cleanup calls all go to that same
 * service. Prefix changes and cleanup are keyed by the session id from initialized, so they only
 * make sense on a flow that create returned.
 */
package fleet.frontend.code.completion

import fleet.api.FileDescriptor
import fleet.api.SourcePosition
import fleet.protocol.code.completion.CompletionApi
import fleet.protocol.code.completion.CompletionEvent
import fleet.protocol.code.completion.CompletionMetadata
import fleet.protocol.code.completion.InsertionOffsets
import fleet.protocol.code.completion.InsertionResult
import fleet.protocol.code.completion.NewPrefixResponse
import fleet.rpc.client.durable
import fleet.rpc.core.retry
import fleet.util.UID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel

class SingleServiceWrappedCompletionFlow(
  override val initialized: CompletionMetadata.Initialized,
  override val smart: Boolean,
  override val itemsHotChannel: ReceiveChannel<CompletionEvent>,
  override val startCompletionTimeStamp: Long,
  private val completionService: CompletionApi,
) : WrappedCompletionFlow {
  /**
   * Passes the insert unchanged to the service inside retry. Unlike the prefix and cleanup calls,
   * it sends no session id and relies on elementId, and the service may answer with null.
   */
  override suspend fun handleInsert(
    elementId: UID,
    fileDescriptor: FileDescriptor,
    mainCaretOffset: InsertionOffsets,
    auxiliaryCaretOffsets: List<InsertionOffsets>,
    completionChar: Char,
  ): InsertionResult? =
    retry {
      completionService.handleInsert(elementId = elementId,
                                     fileDescriptor = fileDescriptor,
                                     mainCaretOffset = mainCaretOffset,
                                     auxiliaryCaretOffsets = auxiliaryCaretOffsets,
                                     completionChar = completionChar)
    }

  /**
   * Scoped by initialized.sessionId, so each prefix change targets the session that create opened.
   */
  override suspend fun handleNewPrefix(
    newCaretPosition: SourcePosition,
    newPrefix: String,
  ): NewPrefixResponse =
    retry {
      completionService.handleNewPrefix(sessionId = initialized.sessionId,
                                        currentPosition = newCaretPosition,
                                        newPrefix = newPrefix)
    }

  override suspend fun cleanup() {
    // Cleanup goes through durable instead of retry, the only call here that does.
    durable {
      completionService.cleanup(sessionId = initialized.sessionId)
    }
  }

  companion object {
    suspend fun create(
      foundCompletionService: CompletionApi,
      coroutineScope: CoroutineScope,
      completionOptionsFactory: CompletionOptionsFactory,
      cleanupTrigger: ReceiveChannel<Unit>,
      deferredLauncher: CompletionApiDeferredFactory,
    ): SingleServiceWrappedCompletionFlow? =
      deferredLauncher.makeDeferred(scope = coroutineScope, service = foundCompletionService) {
        // Taken before the item request, so startCompletionTimeStamp also covers the time spent
        // waiting for the service.
        val completionStartedTimestamp = System.currentTimeMillis()
        // A null response makes the deferred, and so create, yield null.
        val completionResponse = foundCompletionService.performGetCompletionItems(
          completionOptionsFactory = completionOptionsFactory,
          triggerCompletionContinue = cleanupTrigger)
        ?: return@makeDeferred null

        // Flattening binds the remaining items to the caller's scope, and a null result also makes
        // create return null. The smart flag comes from a fresh createOptions call.
        completionResponse
          .flattenFlowAndBindToCoroutineScope(coroutineScope = coroutineScope)
          ?.let { boundResponseFlow ->
            SingleServiceWrappedCompletionFlow(initialized = boundResponseFlow.initialized,
                                               smart = completionOptionsFactory.createOptions().smartCompletion,
                                               itemsHotChannel = boundResponseFlow.restItems,
                                               startCompletionTimeStamp = completionStartedTimestamp,
                                               completionService = foundCompletionService)
          }
      }.await()
  }
}
