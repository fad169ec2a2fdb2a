/*
 * Splits each chunk of a completion event flow into items and metadata, hands the items to the
 * sub-session inside a transaction, and finishes the batch once a BatchFinished marker arrives.
 * Three shared boolean holders keep state from one emit call to the next. One records whether the
 * previous batch ended. The other two record whether items came in during the current batch and
 * during the whole session. The first chunk after a finished batch opens a new batch and clears
 * the per-batch flag.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.getEditLog
import fleet.kernel.change
import fleet.protocol.code.completion.CompletionEventChunk
import fleet.protocol.code.completion.CompletionItem
import fleet.protocol.code.completion.CompletionMetadata
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class CollectCompletionResultsCollector(
  private val isBatchFinished: Ref.BooleanRef,
  private val incomingReceivedDuringBatch: Ref.BooleanRef,
  private val incomingReceivedDuringSession: Ref.BooleanRef,
  private val onItemsAdded: (Int) -> Unit,
  private val subSession: CompletionSubSession,
  private val showNotificationOnEmptyCompletion: Boolean,
  private val onFirst: (ChangeScope) -> Unit,
  private val onLast: (ChangeScope) -> Unit,
) : FlowCollector<CompletionEventChunk> {
  override suspend fun emit(chunk: CompletionEventChunk) {
    CompletionSessionEntity.logger.trace {
      "processing chunk of ${chunk.events.size} items"
    }
    // Becomes true only when the previous chunk closed a batch, so the sub-session is told that
    // this chunk starts a new batch.
    var isNewBatchStart = false
    if (isBatchFinished.element) {
      isNewBatchStart = true
      isBatchFinished.element = false
      incomingReceivedDuringBatch.element = false
    }

    val mutableItems = ArrayList<CompletionItem>(chunk.events.size)
    val mutableMetadata = ArrayList<CompletionMetadata>()

    // The when has no else branch, so any event that is neither an item nor metadata is silently
    // dropped.
    for (event in chunk.events) {
      when (event) {
        is CompletionItem -> mutableItems.add(event)
        is CompletionMetadata -> mutableMetadata.add(event)
      }
    }

    // A restart request is scheduled in its own transaction, before this chunk's items are handed
    // to the sub-session.
    if (mutableMetadata.any { it is CompletionMetadata.ShouldRestartImmediately }) {
      CompletionSessionEntity.logger.debug {
        "Got event ShouldRestartImmediately. Scheduling soft restart, current subSession is actual=$subSession"
      }
      change {
        subSession.tryScheduleRestart()
      }
    }

    val restartOnItems = mutableMetadata.filterIsInstance<CompletionMetadata.RestartOn>()
    // If a chunk carries several BatchFinished markers, only the last one is used.
    val batchFinished = mutableMetadata.lastOrNull { it is CompletionMetadata.BatchFinished } as? CompletionMetadata.BatchFinished

    // the flags are updated on copies inside the transaction and written back once it has completed
    var incomingReceivedDuringSessionCopy = incomingReceivedDuringSession.element
    var incomingReceivedDuringBatchCopy = incomingReceivedDuringBatch.element
    change {
      // The session flag holder itself is passed in, while updated values come back through the
      // callback into the local copies.
      subSession.collectCompletionResultsBatch(
        restartOnItems,
        isNewBatchStart,
        mutableItems,
        incomingReceivedDuringSession,
        onFirst
      ) { receivedDuringSession, receivedDuringBatch ->
        incomingReceivedDuringSessionCopy = receivedDuringSession
        incomingReceivedDuringBatchCopy = receivedDuringBatch
      }
    }

    // Called with this chunk's item count even when it is zero.
    onItemsAdded(mutableItems.size)
    incomingReceivedDuringSession.element = incomingReceivedDuringSessionCopy
    incomingReceivedDuringBatch.element = incomingReceivedDuringBatchCopy

    // Without a BatchFinished marker the batch stays open and the next chunk continues it.
    if (batchFinished == null) {
      return
    }

    // True when the document's current edit-log version equals the lastEditId carried by the
    // marker.
    val isSingleChangeBatchFinished = getEditLog(subSession.parentCompletion.document).version == batchFinished.lastEditId
    val isEmpty = handleBatchFinished(
      incomingReceivedDuringSession = incomingReceivedDuringSession.element,
      incomingReceivedDuringBatch = incomingReceivedDuringBatch.element,
      subSession = subSession,
      showNotificationOnEmptyCompletion = showNotificationOnEmptyCompletion,
      onFirst = onFirst,
      onLast = onLast,
      initialState = CompletionItemsState.InitialBatchReceived,
      isSingleChangeBatchFinished = isSingleChangeBatchFinished
    )

    // An empty result counts as received, so both flags become true. Otherwise they keep their
    // current values.
    incomingReceivedDuringBatch.element = incomingReceivedDuringBatch.element || isEmpty
    incomingReceivedDuringSession.element = incomingReceivedDuringSession.element || isEmpty
    // Marks the batch as closed, so the next chunk takes the new-batch path above.
    isBatchFinished.element = true

    change {
      subSession.collectCompletionResultsFinish(batchFinished)
    }
  }
}
