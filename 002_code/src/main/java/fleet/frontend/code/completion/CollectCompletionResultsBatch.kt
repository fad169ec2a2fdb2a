package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import fleet.common.document.getEditLog
import fleet.protocol.code.completion.CompletionItem
import fleet.protocol.code.completion.CompletionMetadata
import kotlin.jvm.internal.Ref

/**
 * Applies one chunk of a batch to the sub-session, within the running change: the batch's restart
 * rules (a new batch's replace the previous batch's) and its items. When items came, [onFirst] runs
 * and the list shows if none came before in the session, and [onReceived] gets the session's and the
 * batch's new "received" flags.
 */
context(changeScope: ChangeScope)
internal fun CompletionSubSession.collectCompletionResultsBatch(
  restartOnItems: List<CompletionMetadata.RestartOn>,
  isNewBatchStart: Boolean,
  items: List<CompletionItem>,
  incomingReceivedDuringSession: Ref.BooleanRef,
  onFirst: (ChangeScope) -> Unit,
  onReceived: (receivedDuringSession: Boolean, receivedDuringBatch: Boolean) -> Unit,
) {
  if (!exists()) return
  if (isNewBatchStart || restartOnItems.isNotEmpty()) {
    restartCompletionPrefixConditions = (if (isNewBatchStart) emptyList() else restartCompletionPrefixConditions) + restartOnItems
  }
  if (items.isEmpty()) return
  changeScope.addCompletionItems(this, items)
  if (!incomingReceivedDuringSession.element) {
    onFirst(changeScope)
    showList = true
  }
  onReceived(true, true)
}

/**
 * Ends a finished batch: results computed for an older edit than the document now holds are
 * fetched anew for its text.
 */
context(changeScope: ChangeScope)
internal fun CompletionSubSession.collectCompletionResultsFinish(batchFinished: CompletionMetadata.BatchFinished) {
  val lastEditId = batchFinished.lastEditId ?: return
  if (exists() && getEditLog(parentCompletion.document).version != lastEditId) {
    tryScheduleRestart()
  }
}

/** Schedules a restart of this sub-session unless one is already on its way. */
context(changeScope: ChangeScope)
internal fun CompletionSubSession.tryScheduleRestart() {
  if (exists() && !toBeReplacedWithRestarted) {
    changeScope.createAnchorAndScheduleRestart(this)
  }
}

/**
 * [handleBatchFinished] for a batch that set [initialState]; an empty batch closes the session only
 * when it answered the document's current text ([isSingleChangeBatchFinished]). A sub-session that a
 * restart replaces has no say any more (as at the end of collectCompletionResults).
 */
internal suspend fun handleBatchFinished(
  subSession: CompletionSubSession,
  incomingReceivedDuringSession: Boolean,
  incomingReceivedDuringBatch: Boolean,
  showNotificationOnEmptyCompletion: Boolean,
  onFirst: ChangeScope.() -> Unit,
  onLast: ChangeScope.() -> Unit,
  initialState: CompletionItemsState,
  isSingleChangeBatchFinished: Boolean,
): Boolean =
  if (!subSession.exists() || subSession.toBeReplacedWithRestarted) incomingReceivedDuringBatch
  else handleBatchFinished(incomingReceivedDuringSession, incomingReceivedDuringBatch, subSession, showNotificationOnEmptyCompletion,
                           onFirst, onLast, initialState, isSingleChangeBatchFinished)
