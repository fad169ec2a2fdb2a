/*
 * Runs one completion session across two completion services and presents it as a single
 * WrappedCompletionFlow. create starts a SingleServiceWrappedCompletionFlow for each service at
 * once, drops any that come back null, and passes the survivors to mergeSingleServiceWrappers.
 * When both survive, one init is chosen as the leader and the two item channels are merged into
 * one, with items from the other wrapper re-prioritised. The finished object keeps every
 * service/wrapper pair, so inserts go to all services, prefix changes go to the leader's service
 * only, and cleanup reaches each session.
 */
package fleet.frontend.code.completion

import fleet.api.FileDescriptor
import fleet.api.SourcePosition
import fleet.protocol.code.completion.CompletionApi
import fleet.protocol.code.completion.CompletionEvent
import fleet.protocol.code.completion.CompletionItem
import fleet.protocol.code.completion.CompletionMetadata
import fleet.protocol.code.completion.InsertionOffsets
import fleet.protocol.code.completion.InsertionResult
import fleet.protocol.code.completion.NewPrefixResponse
import fleet.rpc.client.durable
import fleet.rpc.core.retry
import fleet.util.UID
import fleet.util.async.consumeToChannelIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * This wrapper holds the usage of two completion services and merges their completion flows into one.
 */
class DuoServiceWrappedCompletionFlow(
  override val initialized: CompletionMetadata.Initialized,
  override val smart: Boolean,
  override val itemsHotChannel: ReceiveChannel<CompletionEvent>,
  override val startCompletionTimeStamp: Long,
  private val servicesAndInits: List<Pair<CompletionApi, SingleServiceWrappedCompletionFlow>>
) : WrappedCompletionFlow {

  override suspend fun handleInsert(
    elementId: UID,
    fileDescriptor: FileDescriptor,
    mainCaretOffset: InsertionOffsets,
    auxiliaryCaretOffsets: List<InsertionOffsets>,
    completionChar: Char,
  ): InsertionResult? {
    // Every service is asked concurrently through flatMapMerge; firstOrNull takes the first
    // non-null result and cancels the calls still running, so the answer comes from whichever
    // service responds first. The result is null only when every service returns null.
    val insertionResult = servicesAndInits
      .asFlow()
      .flatMapMerge {
        flow {
          emit(durable {
            it.first.handleInsert(
              elementId = elementId,
              fileDescriptor = fileDescriptor,
              mainCaretOffset = mainCaretOffset,
              auxiliaryCaretOffsets = auxiliaryCaretOffsets,
              completionChar = completionChar)
          })
        }
      }
      .filterNotNull()
      .firstOrNull()
    return insertionResult
  }

  override suspend fun handleNewPrefix(
    newCaretPosition: SourcePosition,
    newPrefix: String
  ): NewPrefixResponse {
    return if (initialized.supportsDynamicPrefixChange) {
      // initialized is the leading init, and that init came from one of the wrappers, so this
      // lookup finds the leader's service; if no wrapper's init equals it, first throws
      // NoSuchElementException.
      val service = servicesAndInits.first { it.second.initialized == initialized }
      retry {
        service.first.handleNewPrefix(sessionId = service.second.initialized.sessionId,
                                      currentPosition = newCaretPosition,
                                      newPrefix = newPrefix)
      }
    } else {
      // When the leading init does not support dynamic prefix change, no service is contacted.
      NewPrefixResponse.Ignore
    }
  }

  override suspend fun cleanup() {
    // Services are cleaned up one after another, each with the session id from its own wrapper's
    // init.
    servicesAndInits.forEach { (completionService, initializedWrapped) ->
      durable { completionService.cleanup(initializedWrapped.initialized.sessionId) }
    }
  }

  companion object {

    /**
     * Pick the suitable init when user have several services
     */
    private fun pickSuitableInit(
      init1: CompletionMetadata.Initialized,
      init2: CompletionMetadata.Initialized
    ): CompletionMetadata.Initialized {
      // An init whose contributor is IJ always wins. Otherwise the smaller
      // replacementOffset.offset wins, then false allowToRestart before true. For example, offsets
      // 10 and 12 pick the offset-10 init. With offsets equal and both allowToRestart false, the
      // stable sort keeps init1.
      return if (init1.isIjCompletion && init2.isIjCompletion) {
        CompletionSessionEntity.logger.warn {
          "DuoServiceWrappedCompletionFlow: both inits belong to IJ, picking one, but behaviour may be undefined"
        }
        init1
      } else if (init1.isIjCompletion) {
        init1
      } else if (init2.isIjCompletion) {
        init2
      } else {
        listOf(init1, init2).sortedWith(
          compareBy(
            { it.replacementOffset.offset },
            { it.allowToRestart }
          )
        ).first()
      }
    }

    /**
     * Merges the items flows from both completion wrappers into one.
     * Items from the wrapper whose init is not the leading one get their major priority bumped.
     */
    private fun mergeItemsFlowsByLeader(
      wrapper1: SingleServiceWrappedCompletionFlow,
      wrapper2: SingleServiceWrappedCompletionFlow,
      leadingInit: CompletionMetadata.Initialized
    ): Flow<CompletionEvent> = channelFlow {
      // Both wrappers are drained concurrently into the same channelFlow, which completes only
      // after both item channels close.
      launch {
        collectWrapper(wrapper1.itemsHotChannel, wrapper1.initialized != leadingInit, this@channelFlow)
      }
      launch {
        collectWrapper(wrapper2.itemsHotChannel, wrapper2.initialized != leadingInit, this@channelFlow)
      }
    }
      .buffer(1000)

    suspend fun collectWrapper(
      itemsOfWrapper: ReceiveChannel<CompletionEvent>,
      altered: Boolean,
      sendChannel: SendChannel<CompletionEvent>
    ) {
      // The loop ends when the wrapper's hot channel is closed.
      for (event in itemsOfWrapper) {
        if (altered) {
          // For the non-leading wrapper, only CompletionItem events are forwarded, and any other
          // event type from it is not sent on.
          if (event is CompletionItem) {
            sendChannel.send(event.bumpMajorPriority())
          }
        } else {
          sendChannel.send(event)
        }
      }
    }

    private fun CompletionItem.bumpMajorPriority(): CompletionItem {
      // Adds a fixed 1000 to the major priority, e.g. 5 becomes 1005, which moves these items
      // apart from the leader's items.
      val newPrio = priorityMajor + 1000
      return when (this) {
        is CompletionItem.Basic -> {
          copy(priorityMajor = newPrio)
        }
        is CompletionItem.DeclarativeInsert -> {
          // DeclarativeInsert keeps its priority on its fallback item, so the bump is applied
          // there.
          copy(fallback = fallback.copy(priorityMajor = newPrio))
        }
        is CompletionItem.Snippet -> {
          copy(priorityMajor = newPrio)
        }
      }
    }


    /**
     * If there is only one "our" item, return it.
     * Otherwise, collects flows from both wrappers and pass them to one [ReceiveChannel].
     *
     * The order of elements with the same score is not guaranteed.
     */
    fun mergeSingleServiceWrappers(
      singleWrappers: List<SingleServiceWrappedCompletionFlow>,
      coroutineScope: CoroutineScope
    ): BoundFlow {
      // An empty list fails here with IllegalArgumentException.
      require(singleWrappers.isNotEmpty())
      if (singleWrappers.size == 1) {
        // With a single wrapper, its own init and channel are reused unchanged and no merge
        // coroutines are started.
        return singleWrappers.single().let { BoundFlow(it.initialized, it.itemsHotChannel) }
      } else if (singleWrappers.size == 2) {
        val wrapper1 = singleWrappers[0]
        val wrapper2 = singleWrappers[1]
        // Since both are already initialized, we need to pick the suitable one
        val leadingInit = pickSuitableInit(wrapper1.initialized, wrapper2.initialized)
        // The merged flow is turned into a channel running in the caller's scope, so collection
        // starts now and lives as long as that scope.
        val itemsChannel = mergeItemsFlowsByLeader(wrapper1, wrapper2, leadingInit)
          .consumeToChannelIn(coroutineScope)
        return BoundFlow(leadingInit, itemsChannel)
      } else {
        throw IllegalArgumentException("Got more than 2 SingleServiceWrappedCompletionFlow, something has gone very wrong")
      }
    }

    private val CompletionMetadata.Initialized.isIjCompletion: Boolean
      get() = contributorName == "Contributor_IJ"

    suspend fun create(
      foundCompletionServices: List<CompletionApi>,
      coroutineScope: CoroutineScope,
      completionOptionsFactory: CompletionOptionsFactory,
      cleanupTrigger: ReceiveChannel<Unit>,
      deferredLauncher: CompletionApiDeferredFactory
    ): DuoServiceWrappedCompletionFlow? {
      // Callers must pass exactly two services; otherwise require throws IllegalArgumentException.
      require(foundCompletionServices.size == 2)
      val boundFlowDeffered = coroutineScope.async {
        CompletionSessionEntity.logger.debug {
          "DuoServiceWrappedCompletionFlow: beginning init, creating SingleWrappers"
        }
        // The timestamp is taken before either wrapper starts, so it covers both initialisations.
        val startCompletionTimeStamp = System.currentTimeMillis()
        // Each wrapper is created in its own async, so the two services initialise in parallel.
        // Because associateWith keys by service, a service listed twice collapses into one entry.
        val singleWrappersDeffereds = foundCompletionServices.associateWith {
          coroutineScope.async {
            SingleServiceWrappedCompletionFlow.create(
              it,
              coroutineScope,
              completionOptionsFactory,
              cleanupTrigger,
              deferredLauncher
            )
          }
        }
        // This waits for both creations, then removes wrappers that came back null, leaving zero,
        // one or two.
        val servicesToWrappers = singleWrappersDeffereds.mapValues { it.value.await() }.filterValues { it != null }.mapValues { it.value!! }
        CompletionSessionEntity.logger.debug {
          "DuoServiceWrappedCompletionFlow: created SingleWrappers, move on to merge"
        }
        // When neither service initialised, create returns null instead of a flow.
        if (servicesToWrappers.isEmpty()) {
          CompletionSessionEntity.logger.debug {
            "DuoServiceWrappedCompletionFlow: no SingleWrappers initialized, returning null"
          }
          null
        } else {
          val mergedBoundFlow = mergeSingleServiceWrappers(servicesToWrappers.values.toList(), coroutineScope)
          CompletionSessionEntity.logger.debug {
            "DuoServiceWrappedCompletionFlow: successfully merged the flow"
          }

          // The session takes the merged init and channel, and reads smart from a newly created
          // options object. It keeps every surviving service/wrapper pair for insert, prefix and
          // cleanup calls.
          DuoServiceWrappedCompletionFlow(mergedBoundFlow.initialized,
                                          completionOptionsFactory.createOptions().smartCompletion,
                                          mergedBoundFlow.restItems,
                                          startCompletionTimeStamp,
                                          servicesToWrappers.map { (k, v) -> k to v })
        }
      }
      // The outer async is awaited right away, so create suspends until initialisation and merging
      // have finished.
      return boundFlowDeffered.await()
    }

  }
}
