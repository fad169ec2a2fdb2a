/*
 * Builds the completion streams the frontend reads: from one or two remote completion services,
 * from an already computed local response, or as an empty placeholder. The remote path packs the
 * request into an options factory and passes each service to a single-service or two-service
 * wrapper. The helper functions start a retried item request and turn its chunked RPC stream into
 * a hot channel whose first event must be an initialization message. The local and empty paths
 * build a `WrappedLocalResponse` directly from an initialization message and a channel.
 */
package fleet.frontend.code.completion

import fleet.api.SourcePosition
import fleet.common.code.completion.CompletionService
import fleet.common.document.SourcePosition
import fleet.frontend.code.completion.CompletionSessionEntity.Companion.logger
import fleet.protocol.code.completion.CompletionApi
import fleet.protocol.code.completion.CompletionEventChunk
import fleet.protocol.code.completion.CompletionMetadata
import fleet.protocol.code.completion.CompletionOptions
import fleet.protocol.code.completion.LocalCompletionResponse
import fleet.rpc.core.RpcFlow
import fleet.rpc.core.retry
import fleet.util.UID
import fleet.protocol.code.completion.CompletionItem
import kotlinx.coroutines.flow.onEach
import fleet.util.async.consumeToChannelIn
import fleet.util.async.receiveResult
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flatMapConcat

suspend fun produceWrappedCompletionFlow(
  foundCompletionServices: Set<CompletionApi>,
  coroutineScope: CoroutineScope,
  completionRequest: CompletionRequest,
  waitForReindexing: Boolean,
  cleanupTrigger: Channel<Unit>): WrappedCompletionFlow? {
  // Throws if the scope is already cancelled, before any precondition check or wrapper is created.
  coroutineScope.ensureActive()
  // Both checks throw IllegalArgumentException, so an empty set or any entry that is not a
  // `CompletionService` fails here instead of returning null.
  require(foundCompletionServices.isNotEmpty())
  require(foundCompletionServices.all { it is CompletionService }) { "Some of the given CompletionApis is not a CompletionService. Being a service is needed for the lifetime management."}

  // Each `createOptions` call builds a new `CompletionOptions` from the request's document and
  // offset, so every call made by a wrapper gets its own options object.
  val optionsFactory = CompletionOptionsFactory {
    CompletionOptions(
      SourcePosition(completionRequest.offsetAnchor.document, completionRequest.offsetAnchor.offset),
      completionRequest.autoPopup,
      completionRequest.smart,
      waitForReindexing)
  }

  // With three services, the warning is logged and only the first two in the set's iteration order
  // are used; the rest are dropped.
  return when (foundCompletionServices.size) {
    1 -> {
      SingleServiceWrappedCompletionFlow.create(foundCompletionServices.single(), coroutineScope, optionsFactory, cleanupTrigger, SagaCompletionApiDeferredFactory)
    }
    2 -> {
      DuoServiceWrappedCompletionFlow.create(foundCompletionServices.toList(), coroutineScope, optionsFactory, cleanupTrigger, SagaCompletionApiDeferredFactory)
    }
    else -> {
      logger.warn { "WrappedCompletionFlow: found more than 2 completion services, will take only 2 instead" }
      DuoServiceWrappedCompletionFlow.create(foundCompletionServices.take(2), coroutineScope, optionsFactory, cleanupTrigger, SagaCompletionApiDeferredFactory)
    }
  }
}

/**
 * Use this instead of [produceWrappedCompletionFlow] to produce a flow for local completions only.
 * */
internal fun produceWrappedCompletionFlow(
  localCompletionResponse: LocalCompletionResponse,
  coroutineScope: CoroutineScope): WrappedCompletionFlow {

  // The session id, replacement offset, preselect flag and restart flag all come from the local
  // response, labelled "Local".
  val initMsg = CompletionMetadata.Initialized(localCompletionResponse.sessionId, localCompletionResponse.replacementOffset, "Local", localCompletionResponse.preselectFirstItem, localCompletionResponse.allowToRestart)
  // The snippets among the items, by id: inserting one places its body.
  val snippets = java.util.concurrent.ConcurrentHashMap<UID, String>()
  // `onEach` records snippet bodies as items pass into the hot channel, so the `snippets` map can
  // lack entries for items that have not passed through yet.
  val itemsHotChannel = localCompletionResponse.completionItems
    .onEach { if (it is CompletionItem.Snippet) snippets[it.id] = it.body }.consumeToChannelIn(coroutineScope)

  return WrappedLocalResponse(initMsg, closed = false, itemsHotChannel, System.currentTimeMillis(), snippets)
}

fun createEmptyWrapper(position: SourcePosition): WrappedCompletionFlow {
  val trigger = Channel<Unit>()
  // Closing at once means any receive on this channel fails with the given IllegalAccessException
  // instead of suspending.
  trigger.close(IllegalAccessException("channel belongs to empty wrapper, it's not supposed to be read"))
  // Gets a fresh random session id, preselects the first item and does not allow a restart.
  val initMsg = CompletionMetadata.Initialized(UID.random(), position, "Empty", true, false)
  return WrappedLocalResponse(initMsg, closed = false, trigger, System.currentTimeMillis()) // TODO not sure if this should be "closed"
}

/**
 * Each retry attempt calls `createOptions` again, so a retried request gets a new options object.
 */
internal suspend fun CompletionApi.performGetCompletionItems(completionOptionsFactory: CompletionOptionsFactory, triggerCompletionContinue: ReceiveChannel<Unit>): RpcFlow<CompletionEventChunk> {
  return retry {
    getCompletionItems(triggerCompletionContinue, completionOptionsFactory.createOptions())
  }
}

/**
 * Chunks are buffered up to 1000 and flattened in order into single events. Returns null when no
 * first event arrives or when that event is not `CompletionMetadata.Initialized`.
 */
internal suspend fun RpcFlow<CompletionEventChunk>.flattenFlowAndBindToCoroutineScope(coroutineScope: CoroutineScope): BoundFlow? {
  val itemsHotChannel = this
    .toFlow()
    .buffer(1000)
    .flatMapConcat { it.events.asFlow() }
    .consumeToChannelIn(coroutineScope)

  // A receive that yields no value becomes null, which leads to the early null return.
  val initMsg = receiveResult(itemsHotChannel).getOrNull() ?: run {
    logger.debug { "WrappedCompletionFlow: flow was empty" }
    return null
  }

  return if (initMsg is CompletionMetadata.Initialized) {
    BoundFlow(initMsg, itemsHotChannel)
  }
  else {
    logger.debug { "WrappedCompletionFlow: flow produced no ${CompletionMetadata.Initialized} item" }
    // The channel is cancelled so its producer in `coroutineScope` stops, since no caller will
    // read it.
    itemsHotChannel.cancel(CancellationException("First message of this channel was not CompletionMetadata.Initialized"))
    return null
  }
}

/**
 * Used for testing
 * */
internal suspend fun produceWrappedCompletionFlowForTestingPurposes(completionApis: List<CompletionApi>, completionOptions: CompletionOptions, cleanupTrigger: ReceiveChannel<Unit>): WrappedCompletionFlow? {

  // Wrapping the caller's context means coroutines started by the wrappers run under the caller's
  // job.
  val currentCoroutineScope = CoroutineScope(coroutineContext)

  val completionOptionsFactory = object : CompletionOptionsFactory {
    // Always returns the same options object, unlike the factory built from a request.
    override fun createOptions(): CompletionOptions = completionOptions
  }

  // Any list size other than one or two throws IllegalArgumentException.
  return when (completionApis.size) {
    1 ->
      SingleServiceWrappedCompletionFlow.create(completionApis.single(),
                                                currentCoroutineScope,
                                                completionOptionsFactory,
                                                cleanupTrigger,
                                                PlainCompletionApiDeferredFactory)
    2 ->
      DuoServiceWrappedCompletionFlow.create(completionApis,
                                             currentCoroutineScope,
                                             completionOptionsFactory,
                                             cleanupTrigger,
                                             PlainCompletionApiDeferredFactory)
    else -> throw IllegalArgumentException("Wrong amount of completionApis supplied")
  }
}
