package fleet.frontend.editor

import andel.EditLog
import andel.operation.Operation
import andel.operation.compose
import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.frontend.frontendPluginScope
import fleet.kernel.saga
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.joinAll

/**
 * The machinery behind a search session: the workers scanning ranges of text, the creator of
 * workers that runs and the one waiting, the edits made since the searched text was taken, and the
 * editor last searched in.
 */
interface TextSearchStateEntity : LegacyEntity {
  @CascadeDeleteBy
  var searchSession: TextSearchSessionEntity
  var searchWorkers: PersistentList<TextSearchWorker>
  var searchWorkerCreators: SearchWorkerCreators
  var editLog: EditLog
  var lastEditor: TextSearchEditor
}

/** A worker scanning [range] of the text. */
data class TextSearchWorker(val range: LongRange, val deferred: Deferred<Unit>)

/**
 * The worker creator that runs (its result completes when its workers are done) and the one to
 * start after it, with the change it searches for.
 */
data class SearchWorkerCreators(
  val current: Deferred<Deferred<Unit>>?,
  val next: Pair<() -> Deferred<Deferred<Unit>>, ChangeSearchOperation>?,
)

/** Why a search runs again: the document changed by [DocumentChanged.operation], or all results are stale. */
sealed interface ChangeSearchOperation {
  data class DocumentChanged(val operation: Operation) : ChangeSearchOperation {
    /** This change followed by [next]. */
    fun compose(next: DocumentChanged): DocumentChanged = DocumentChanged(compose(operation, next.operation))
  }

  data object InvalidateResults : ChangeSearchOperation
}

/** The change that makes [nextCreator] (or none) the running creator. */
internal fun nextCreatorChange(state: TextSearchStateEntity, nextCreator: Deferred<Deferred<Unit>>?): ChangeScope.() -> Unit = {
  state.searchWorkerCreators = SearchWorkerCreators(current = nextCreator, next = null)
}

/** Called when [workerCreator] finished: the queue moves on and the search is marked finished once all is done. */
internal fun TextSearchStateEntity.scheduleWorkerCreator(workerCreator: Deferred<Deferred<Unit>>) {
  val state = this
  @Suppress("UNCHECKED_CAST")
  frontendPluginScope().saga(state) {
    runWorkerCreatorQueue(state, workerCreator as Deferred<CompletableDeferred<Unit>>)
  }
}

/**
 * Starts the workers for [changeOperation]: results made stale are dropped, then one worker scans
 * each range that needs it. The deferred returned completes when all of them are done.
 */
internal suspend fun createSearchWorkers(
  state: TextSearchStateEntity,
  changeOperation: ChangeSearchOperation,
  query: TextSearchQuery,
  oldQuery: TextSearchQuery,
  allowMoveCaret: Boolean,
): CompletableDeferred<Unit> {
  val searchSession = state.searchSession
  val editor = state.lastEditor
  val text = editor.document.text
  // The edits known when that text was taken: what the workers find is brought through the edits made after them.
  val editLog = state.editLog
  val invalidate = changeOperation is ChangeSearchOperation.InvalidateResults || query != oldQuery
  val searchStartOffset = editor.multiCaret.primaryCaret.position.selectionStart
  fleet.kernel.change {
    if (invalidate) {
      state.searchWorkers.forEach { it.deferred.cancel() }
      state.searchWorkers = state.searchWorkers.clear()
      searchSession.intervals = null
      searchSession.totalCount = 0L
    }
    searchSession.searchStatus = TextSearchStatus.IN_PROGRESS
  }
  val pluginScope = frontendPluginScope()
  val workers = mutableListOf<TextSearchWorker>()
  if (query.text.isNotEmpty()) {
    rangesFlow(query, searchSession, text, changeOperation).onEach { range ->
      // only the first worker may move the caret to the closest result
      val moveCaret = allowMoveCaret && workers.isEmpty()
      val deferred = pluginScope.saga(searchSession) {
        processOccurence(searchSession, editor, query, editLog, range, moveCaret, searchStartOffset)
      }
      workers.add(TextSearchWorker(range, deferred))
    }.collect()
  }
  fleet.kernel.change {
    state.searchWorkers = (state.searchWorkers + workers).toPersistentList()
  }
  val done = CompletableDeferred<Unit>()
  pluginScope.saga {
    runCatching { workers.map { it.deferred }.joinAll() }
    done.complete(Unit)
  }
  return done
}
